package ui.picker;

import data.DataSource;
import service.ServiceBase;

public abstract class Chooser<D, T extends DataSource<D>> extends ServiceBase
{
    protected T target;

    protected Chooser()
    {
    }

    /**
     * canAccept must return true only for targets of type T, because this unchecked cast relies on
     * it.
     */
    public boolean trySetTarget(DataSource<?> target)
    {
        if (this.canAccept(target))
        {
            this.target = (T) target;
            return true;
        } else
        {
            return false;
        }
    }

    public abstract boolean canAccept(DataSource<?> target);
}
