/*
 * An activity with no members of its own, so everything it does comes from ActivityBase.
 */
package com.mirelix.tboard.ui.activity;

import com.mirelix.tboard.ActivityBase;

public class AccountInfoActivity extends ActivityBase {

}
