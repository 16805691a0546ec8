/*
 * Concrete date picker binding that shows or hides parts of the layout according to the Boolean
 * switches. Each setter stores its value, adds a bit to dirtyFlags (1 start, 2 year, 4 month, 0x10
 * day, with 0x20 meaning a full rebind) and requests a rebind; setExtraEnabled only stores.
 * executeBindings takes and clears the bits, converts each switch to visibility 0 or 8, and writes
 * only the views whose bits changed. titleText follows day, messageText follows start, confirmText
 * follows month and cancelText follows year, while dayRow is shown when start or day is true.
 */
package app.ui.profile;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import res.BR;
import res.ViewIds;

public class DatePickerBindingImpl extends DatePickerBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only the container and picker are found by view id. Slots 0 to 5 are found by binding tag
     * and have their tags cleared in the constructor.
     */
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.pickerContainer, 6);
        viewsWithIds.put(ViewIds.datePicker, 7);
    }

    public long dirtyFlags;
    public final RelativeLayout rootLayout;
    public final LinearLayout dayRow;

    public DatePickerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    public DatePickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (DatePicker) bindings[7],
                (LinearLayout) bindings[6],
                (TextView) bindings[4],
                (TextView) bindings[5],
                (TextView) bindings[2],
                (TextView) bindings[1]);
        dirtyFlags = -1L;

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dayRow = (LinearLayout) bindings[3];
        this.dayRow.setTag(null);
        this.titleText.setTag(null);
        this.messageText.setTag(null);
        this.confirmText.setTag(null);
        this.cancelText.setTag(null);

        setRootTag(root);
        // Replaces the all-bits value with 0x20 and schedules the first pass, which sets every
        // visibility from the current switches.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int fieldId, Object value) {
        // The extraEnabled id is accepted and returns true, although executeBindings never reads
        // that switch.
        if (BR.startEnabled == fieldId) {
            setStartEnabled((Boolean) value);
        } else if (BR.yearEnabled == fieldId) {
            setYearEnabled((Boolean) value);
        } else if (BR.monthEnabled == fieldId) {
            setMonthEnabled((Boolean) value);
        } else if (BR.extraEnabled == fieldId) {
            setExtraEnabled((Boolean) value);
        } else if (BR.dayEnabled == fieldId) {
            setDayEnabled((Boolean) value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setDayEnabled(Boolean value) {
        this.dayEnabled = value;
        synchronized (this) {
            this.dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.dayEnabled);
        super.requestRebind();
    }

    @Override
    public void setStartEnabled(Boolean value) {
        this.startEnabled = value;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.startEnabled);
        super.requestRebind();
    }

    public void setMonthEnabled(Boolean value) {
        this.monthEnabled = value;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.monthEnabled);
        super.requestRebind();
    }

    public void setYearEnabled(Boolean value) {
        this.yearEnabled = value;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.yearEnabled);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Each field is read once into a local, so the whole pass works from one set of values.
        Boolean start = this.startEnabled;
        boolean isStart = false;
        int startVisibility = 0;
        Boolean year = this.yearEnabled;
        int yearVisibility = 0;
        boolean isYear = false;
        Boolean month = this.monthEnabled;
        boolean isMonth = false;
        int monthVisibility = 0;
        Boolean day = this.dayEnabled;
        boolean isDay = false;
        int dayVisibility = 0;
        int rowVisibility = 0;

        // 0x31 covers start, day and full rebind. Start is unboxed even when only day changed,
        // because the row visibility below needs both switches.
        if ((flags & 0x31L) != 0L) {
            isStart = ViewDataBinding.safeUnbox(start);
            if ((flags & 0x21L) != 0L) {
                flags |= isStart ? 2048L : 1024L;
            }
            if ((flags & 0x31L) != 0L) {
                flags |= isStart ? 0x20000L : 0x10000L;
            }
            // When only day changed (0x10), startVisibility stays 0, but messageText is then
            // skipped by its own 0x21 check.
            startVisibility = (flags & 0x21L) != 0L ? (isStart ? 0 : 8) : 0;
        }

        if ((flags & 0x22L) != 0L) {
            isYear = ViewDataBinding.safeUnbox(year);
            if ((flags & 0x22L) != 0L) {
                flags |= isYear ? 8192L : 4096L;
            }
            // True gives 0 (visible); false or null gives 8 (gone).
            yearVisibility = isYear ? 0 : 8;
        }

        if ((flags & 0x24L) != 0L) {
            isMonth = ViewDataBinding.safeUnbox(month);
            if ((flags & 0x24L) != 0L) {
                flags |= isMonth ? 0x8000L : 0x4000L;
            }
            monthVisibility = isMonth ? 0 : 8;
        }

        if ((flags & 0x30L) != 0L) {
            isDay = ViewDataBinding.safeUnbox(day);
            if ((flags & 0x30L) != 0L) {
                flags |= isDay ? 0x200L : 0x100L;
            }
            dayVisibility = isDay ? 0 : 8;
        }

        // Reached when start is false. With flags 1 (start set to false), the day block above was
        // skipped because 1 & 0x30 is 0, so day is unboxed here to give the row its current value.
        if ((flags & 0x10000L) != 0L) {
            isDay = ViewDataBinding.safeUnbox(day);
            if ((flags & 0x30L) != 0L) {
                flags |= isDay ? 0x200L : 0x100L;
            }
        }

        // The day row stays visible while either start or day is enabled
        if ((flags & 0x31L) != 0L) {
            // Start overrides day for the row only; titleText still uses dayVisibility, computed
            // earlier from day alone. For example, start true and day false give the row 0 and the
            // title 8.
            if (isStart) {
                isDay = true;
            }
            if ((flags & 0x31L) != 0L) {
                flags |= isDay ? 128L : 64L;
            }
            rowVisibility = isDay ? 0 : 8;
        }

        if ((flags & 0x31L) != 0L) {
            // Each view is rewritten only under the mask of the switches it depends on, so a
            // change to month alone (4) touches just confirmText.
            this.dayRow.setVisibility(rowVisibility);
        }
        if ((flags & 0x30L) != 0L) {
            this.titleText.setVisibility(dayVisibility);
        }
        if ((flags & 0x21L) != 0L) {
            this.messageText.setVisibility(startVisibility);
        }
        if ((flags & 0x24L) != 0L) {
            this.confirmText.setVisibility(monthVisibility);
        }
        if ((flags & 0x22L) != 0L) {
            this.cancelText.setVisibility(yearVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int fieldId, Object value, int index) {
        return false;
    }

    public void setExtraEnabled(Boolean value) {
        // Only stores the value: there is no dirty bit, notification or rebind, and
        // executeBindings never reads extraEnabled.
        this.extraEnabled = value;
    }
}
