/*
 * Keeps the children of menuView in step with the item list from menu.h(), reusing the child at
 * each position when it implements ac.a and otherwise inflating itemLayoutId. Each view is then
 * filled by the subclass's bindItemView. a(Context, v) stores the menu and must run before
 * a(boolean) for any item to be shown. Close and submenu events go to the callback set by a(a),
 * with no effect or false when none is set.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class BaseMenuPresenter implements ab
{
    protected Context context;


    public v menu;


    protected Context menuContext;


    protected LayoutInflater inflater;


    protected LayoutInflater menuInflater;


    public ac menuView;


    public a callback;


    private int itemLayoutId;


    private int itemTypeId;


    public BaseMenuPresenter(Context context, int itemTypeId, int itemLayoutId)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemTypeId = itemTypeId;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public void a(Context context, v menu)
    {
        this.menuContext = context;
        this.menuInflater = LayoutInflater.from(this.menuContext);
        this.menu = menu;
    }

    @Override
    public void a(boolean updateChildren)
    {
        // menuView must be a ViewGroup or this cast throws; when it is null there is nothing to
        // fill.
        ViewGroup parent = (ViewGroup) this.menuView;
        if (parent == null)
        {
            return;
        }

        // childIndex advances only for shown items, so hidden items take no slot and child order
        // matches shown-item order.
        int childIndex = 0;
        if (this.menu != null)
        {
            this.menu.i();
            ArrayList<w> visibleItems = this.menu.h();
            int itemCount = visibleItems.size();
            for (int i = 0; i < itemCount; i++)
            {
                w item = visibleItems.get(i);
                if (isItemVisible(item))
                {
                    // Past the last child getChildAt gives null, so getItemView inflates a new
                    // view.
                    View convertView = parent.getChildAt(childIndex);
                    w itemData = (convertView instanceof ac.a) ? ((ac.a) convertView).getItemData() : null;
                    View itemView = getItemView(item, convertView, parent);
                    // A reused view now showing another item drops its pressed state and jumps its
                    // drawables, so the earlier item's press look does not carry over.
                    if (item != itemData)
                    {
                        itemView.setPressed(false);
                        itemView.jumpDrawablesToCurrentState();
                    }
                    if (itemView != convertView)
                    {
                        // A View may have only one parent, so a new view leaves any old one before
                        // being inserted at childIndex, which pushes the previous child one place
                        // later.
                        ViewGroup itemParent = (ViewGroup) itemView.getParent();
                        if (itemParent != null)
                        {
                            itemParent.removeView(itemView);
                        }
                        ((ViewGroup) this.menuView).addView(itemView, childIndex);
                    }
                    childIndex++;
                }
            }
        }

        // Leftover children past the shown items are removed: 5 children and 3 shown items remove
        // indices 3 and 4. When removeViewAtIndex returns false the child stays and the index
        // moves past it.
        while (childIndex < parent.getChildCount())
        {
            if (!removeViewAtIndex(parent, childIndex))
            {
                childIndex++;
            }
        }
    }

    protected boolean removeViewAtIndex(ViewGroup parent, int childIndex)
    {
        parent.removeViewAt(childIndex);
        return true;
    }

    @Override
    public final void a(a cb)
    {
        this.callback = cb;
    }

    public View getItemView(w item, View convertView, ViewGroup parent)
    {
        ac.a itemView;
        if (convertView instanceof ac.a)
        {
            itemView = (ac.a) convertView;
        }
        else
        {
            // attachToRoot is false, so a(boolean) does the adding; the layout's root must
            // implement ac.a for this cast to hold.
            itemView = (ac.a) this.inflater.inflate(this.itemLayoutId, parent, false);
        }
        bindItemView(item, itemView);
        return (View) itemView;
    }

    @Override
    public void a(v menu, boolean allMenusAreClosing)
    {
        if (this.callback != null)
        {
            this.callback.a(menu, allMenusAreClosing);
        }
    }

    @Override
    public boolean a(ag subMenu)
    {
        if (this.callback != null)
        {
            return this.callback.a(subMenu);
        }
        return false;
    }

    public abstract void bindItemView(w item, ac.a itemView);

    @Override
    public final boolean b(w item)
    {
        return false;
    }

    public boolean isItemVisible(w item)
    {
        return true;
    }

    @Override
    public final boolean c(w item)
    {
        return false;
    }

    @Override
    public boolean a()
    {
        return false;
    }
}
