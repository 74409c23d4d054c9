/*
 * Gson reads the JSON "points" array into a list of SyncTrackRTData entries; the section is
 * Serializable.
 */
package com.mirelix.bike.rest.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SyncTrackRTDataSection implements Serializable {

  @SerializedName("points")
  public List<SyncTrackRTData> mPoints;
}
