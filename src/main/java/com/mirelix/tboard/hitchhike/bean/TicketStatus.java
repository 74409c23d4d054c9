/*
 * A stateless singleton that maps the integer status codes to two sets of labels and returns the
 * comma-separated status lists used in ticket queries.
 */
package com.mirelix.tboard.hitchhike.bean;

/**
 * Ticket status codes, their display texts, and the status lists sent with ticket queries.
 * 0/1 waiting for a driver, 2 cancelled, 3 accepted by a driver, 4 passenger picked up,
 * 5 arrived and waiting for payment, 6 finished.
 */
public class TicketStatus {

    public static final int CREATED = 0;
    public static final int WAITING = 1;
    public static final int CANCELLED = 2;
    public static final int ACCEPTED = 3;
    public static final int PICKED_UP = 4;
    public static final int ARRIVED = 5;
    public static final int FINISHED = 6;

    /**
     * Open tickets, the same set the local "unfinished" cursors select.
     */
    private static final String UNFINISHED_STATUSES = "1,3,4,5";
    /**
     * Closed tickets: cancelled (2) and finished (6).
     */
    private static final String FINISHED_STATUSES = "2,6";

    /**
     * Holds no state, so every caller shares this one instance.
     */
    private static final TicketStatus INSTANCE = new TicketStatus();

    private TicketStatus() {
    }

    public static TicketStatus getInstance() {
        return INSTANCE;
    }

    /**
     * Short label for a list row.
     */
    public String getStatus(int status) {
        // CREATED and WAITING share one label; any other number, such as 7 or -1, gets the
        // unknown-status label.
        switch (status) {
            case CREATED:
            case WAITING:
                return "待接单";
            case CANCELLED:
                return "已取消";
            case ACCEPTED:
                return "已接单";
            case PICKED_UP:
                return "行程中";
            case ARRIVED:
                return "待支付";
            case FINISHED:
                return "已完成";
            default:
                return "未知状态";
        }
    }

    /**
     * Title of the trip detail screen for a status.
     */
    public String getStatusTitle(int status) {
        switch (status) {
            case CREATED:
            case WAITING:
                return "等待司机接单";
            case CANCELLED:
                return "行程已取消";
            case ACCEPTED:
                return "司机已接单";
            case PICKED_UP:
                return "行程进行中";
            case ARRIVED:
                return "已到达，请支付";
            case FINISHED:
                return "行程已完成";
            default:
                // Unknown codes fall back to getStatus, which returns its unknown-status label.
                return getStatus(status);
        }
    }

    /**
     * A driver's open work: tickets still to accept plus the ones he accepted and has not
     * finished. The driver's running list is filled from this query.
     */
    public String getWaitingStatuses() {
        // Returns the same string as getUnFinishedStatuses.
        return UNFINISHED_STATUSES;
    }

    public String getUnFinishedStatuses() {
        // Codes separated by commas with no spaces: 1,3,4,5.
        return UNFINISHED_STATUSES;
    }

    public String getFinishedStatuses() {
        return FINISHED_STATUSES;
    }
}
