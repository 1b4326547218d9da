/*
 * Wraps internal menu items and submenus in platform-facing wrappers, creating each wrapper once
 * and reusing it from ArrayMap caches that are built on first use and keyed by the wrapped object.
 * Objects that are not the internal types are returned unchanged, so either wrap method can take
 * any MenuItem or SubMenu.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.Map;

abstract class MenuItemWrapperBase<T> extends Wrapper<T> {
    final Context context;
    Map<MenuItemImpl, MenuItem> menuItemCache;
    Map<SubMenuImpl, SubMenu> subMenuCache;

    MenuItemWrapperBase(Context context, T object) {
        super(object);
        this.context = context;
    }

    /**
     * Uses MenuItemWrapper on API 16 and later and MenuItemWrapperLegacy below that; the cache
     * makes repeated calls for the same item return the same wrapper instance.
     */
    final MenuItem wrapMenuItem(final MenuItem menuItem) {
        if (menuItem instanceof MenuItemImpl) {
            final MenuItemImpl supportMenuItem = (MenuItemImpl) menuItem;
            if (menuItemCache == null) {
                menuItemCache = new ArrayMap<>();
            }
            MenuItem menuItemWrapper = menuItemCache.get(menuItem);
            if (menuItemWrapper == null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    menuItemWrapper = new MenuItemWrapper(context, supportMenuItem);
                } else {
                    menuItemWrapper = new MenuItemWrapperLegacy(context, supportMenuItem);
                }
                menuItemCache.put(supportMenuItem, menuItemWrapper);
            }
            return menuItemWrapper;
        }
        return menuItem;
    }

    /**
     * Same lookup-or-create pattern as wrapMenuItem, with one wrapper type for every API level.
     */
    final SubMenu wrapSubMenu(final SubMenu subMenu) {
        if (subMenu instanceof SubMenuImpl) {
            final SubMenuImpl supportSubMenu = (SubMenuImpl) subMenu;
            if (subMenuCache == null) {
                subMenuCache = new ArrayMap<>();
            }
            SubMenu subMenuWrapper = subMenuCache.get(supportSubMenu);
            if (subMenuWrapper == null) {
                subMenuWrapper = new SubMenuWrapper(context, supportSubMenu);
                subMenuCache.put(supportSubMenu, subMenuWrapper);
            }
            return subMenuWrapper;
        }
        return subMenu;
    }
}
