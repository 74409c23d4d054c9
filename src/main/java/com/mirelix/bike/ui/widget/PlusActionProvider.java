/*
 * Provides an action-bar item with no custom view of its own. Each time its submenu is about to
 * show, the submenu is rebuilt with two entries, one to add a bike and one to delete a bike, and
 * each entry shows a short toast when tapped.
 */
package com.mirelix.bike.ui.widget;

import android.content.Context;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Toast;

import com.mirelix.bike.R;

public class PlusActionProvider extends ActionProvider {
    private  Context context;

    public PlusActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateActionView() {
        // A null view means the framework draws the item in its usual way, and hasSubMenu
        // returning true makes tapping it open the submenu.
        return null;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        // This method runs each time the submenu is prepared, so clearing it first keeps the two
        // entries from piling up on repeated opens.
        subMenu.clear();
        // add menu item for bike binding
        subMenu.add(context.getString(R.string.plus_add_bike)).setIcon(R.mipmap.ic_bind)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Toast.makeText(context, "Add a new bike", Toast.LENGTH_SHORT).show();
                // Returning true marks the click as consumed.
                return true;
            }
        });
        // add menu item for bike unbinding
        subMenu.add(context.getString(R.string.plus_delete_bike)).setIcon(R.mipmap.ic_unbind)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Toast.makeText(context, "Delete a bike", Toast.LENGTH_SHORT).show();
                // Returning false reports the click as not consumed, so the menu goes on with its
                // default handling of this item.
                return false;
            }
        });
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

}
