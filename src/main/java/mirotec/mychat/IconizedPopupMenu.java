package mirotec.mychat;

import android.content.Context;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.view.View;

import java.lang.reflect.Field;

/*
This class overrides the default PopupMenu of the android support library so that
icons are shown on popup menus.
 */
public class IconizedPopupMenu extends PopupMenu {
    public IconizedPopupMenu(Context context, View anchor) {
        super(context, anchor);
        setForceShowIcon();
    }

    public IconizedPopupMenu(Context context, View anchor, int gravity) {
        super(context, anchor, gravity);
        setForceShowIcon();
    }

    public IconizedPopupMenu(Context context, View anchor, int gravity, int popupStyleAttr, int popupStyleRes) {
        super(context, anchor, gravity, popupStyleAttr, popupStyleRes);
        setForceShowIcon();
    }

    /*
    This routine forces the private popup helper to show menu icons.
     */
    private void setForceShowIcon() {
        try {
            // Get private mPopup member variable and try making it accessible
            Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
            // mPopup is private in PopupMenu, so reflection is the only way in; get(this) reads
            // the helper the superclass constructor made, which is why this runs after super().
            mPopup.setAccessible(true);

            // Make it be able to show icon on menu by override present value
            ((MenuPopupHelper) mPopup.get(this)).setForceShowIcon(true);
        } catch (Exception e) {
            // Any reflection failure is rethrown unchecked, so building the menu fails outright
            // instead of showing it without icons.
            throw new RuntimeException(e);
        }
    }
}
