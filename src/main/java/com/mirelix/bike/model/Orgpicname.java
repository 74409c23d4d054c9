/*
 * Holds a single source file name string in one public field.
 */
package com.mirelix.bike.model;

public class Orgpicname {
    /**
     * 源文件名称
     */
    public String orgpicname;
}
