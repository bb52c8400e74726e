package pickview;

import android.content.Context;

import com.ralbemex.plugin.yocial_square.R;

import java.util.ArrayList;

/**
 * Picks one entry of a list on a wheel (layout pickerview_options). Submit reports the index of
 * the entry at the centre.
 */
public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        /** Indexes of the chosen entry on each wheel; this picker has one wheel, so the others are 0. */
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final WheelView wvOptions1;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context, R.layout.pickerview_options);
        wvOptions1 = find(R.id.options1);
    }

    public void setPicker(ArrayList<String> options) {
        wvOptions1.setItems(options);
    }

    public void setCyclic(boolean cyclic) {
        wvOptions1.setCyclic(cyclic);
    }

    public void setSelectOptions(int option1) {
        wvOptions1.setCurrentItem(option1);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    @Override
    protected void onSubmit() {
        if (optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(wvOptions1.getCurrentItem(), 0, 0);
        }
    }
}
