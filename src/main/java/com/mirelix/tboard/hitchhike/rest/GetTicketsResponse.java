/*
 * Extends Reply with a list of TicketModel that Gson reads from the JSON key data by the field's
 * own name.
 */
package com.mirelix.tboard.hitchhike.rest;

import com.mirelix.bike.rest.model.response.Reply;
import com.mirelix.tboard.hitchhike.bean.TicketModel;

import java.util.List;

public class GetTicketsResponse extends Reply {
    public List<TicketModel> data;

}
