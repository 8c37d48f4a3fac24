package shared.core.base.model;

import android.view.View;

/**
 * A row of the old generation's lists (ItemAdapter): its type, its payload, a view it carries (the
 * ad row) and the columns it spans in a grid; style 4 makes it take the whole width of a grid
 * (MixedLayoutManager).
 */
public class ListItem {
    public final int type;
    public Object data;
    public View view;
    public int spanSize = 1;
    public int style;

    public ListItem(int type) {
        this.type = type;
    }
}
