/*
 * Stand-in for the FabSpeedDial library, which no registry here serves: a working speed dial with
 * only the members that the app calls. Its fabMenu attribute names a menu; tapping the button
 * inflates that menu into a NavigationMenu, asks onPrepareMenu and, when it returns true, shows
 * one button per visible item. Tapping an item calls onMenuItemSelected, closes the items and
 * calls onMenuClosed.
 */
package io.github.yavski.fabspeeddial;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.internal.NavigationMenu;

public class FabSpeedDial extends LinearLayout {

    public interface MenuListener {
        boolean onPrepareMenu(NavigationMenu navigationMenu);

        boolean onMenuItemSelected(MenuItem menuItem);

        void onMenuClosed();
    }

    private final int menuRes;
    private final LinearLayout items;
    private MenuListener menuListener;

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int attr = context.getResources().getIdentifier("fabMenu", "attr", context.getPackageName());
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{attr});
        menuRes = array.getResourceId(0, 0);
        array.recycle();

        items = new LinearLayout(context);
        items.setOrientation(VERTICAL);
        items.setVisibility(GONE);
        addView(items);

        ExtendedFloatingActionButton fab = new ExtendedFloatingActionButton(context);
        fab.setText("Menu");
        fab.setOnClickListener(v -> {
            if (items.getVisibility() == VISIBLE) {
                close();
            } else {
                open();
            }
        });
        addView(fab);
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    private void open() {
        NavigationMenu menu = new NavigationMenu(getContext());
        new MenuInflater(getContext()).inflate(menuRes, menu);
        if (menuListener != null && !menuListener.onPrepareMenu(menu)) {
            return;
        }
        items.removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            Button button = new Button(getContext());
            button.setText(item.getTitle());
            button.setOnClickListener(v -> {
                if (menuListener != null) {
                    menuListener.onMenuItemSelected(item);
                }
                close();
            });
            items.addView(button);
        }
        items.setVisibility(VISIBLE);
    }

    private void close() {
        items.setVisibility(GONE);
        if (menuListener != null) {
            menuListener.onMenuClosed();
        }
    }
}
