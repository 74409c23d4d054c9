/*
 * Serializable record of one reading: speed in km/h, revolutions per minute and remaining oil
 * percent, with a Long row key; all values are boxed and may be null.
 */
package com.mirelix.bike.persistence;

import java.io.Serializable;

public class BluetoothData implements Serializable {
    private Long id;
    /**
     * 速度km/h
     */
    private Integer speed;
    /**
     * 转速r/min
     */
    private Integer round;
    /**
     * 剩余油量%
     */
    private Integer oil;

    /**
     * Leaves every field null.
     */
    public BluetoothData() {
    }

    /**
     * Key-only constructor; the three readings stay null.
     */
    public BluetoothData(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field order: key, speed, revolutions, oil.
     */
    public BluetoothData(Long id, Integer speed, Integer round, Integer oil) {
        this.id = id;
        this.speed = speed;
        this.round = round;
        this.oil = oil;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public Integer getRound() {
        return round;
    }

    public void setRound(Integer round) {
        this.round = round;
    }

    public Integer getOil() {
        return oil;
    }

    public void setOil(Integer oil) {
        this.oil = oil;
    }
}
