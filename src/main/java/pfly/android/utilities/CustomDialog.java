/*
 * Non-cancelable dialog that shows an optional list of strings, a terms text with tappable links,
 * a terms checkbox and a cancel button. Both constructors build every view immediately through
 * initView, so the listener setters and isTermsAccepted work right after construction. Callers
 * attach their own list and checkbox listeners; the only built-in action is the cancel button
 * dismissing the dialog.
 */
package pfly.android.utilities;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import pfly.android.R;

public class CustomDialog extends Dialog {

    private String[] mObjects;
    private ListView mListView;
    private Button mCancelButton;

    private CheckBox mCheckBox;
    private LinearLayout contentBar;
    private TextView mTermsText;

    public CustomDialog(Context context, String[] objects) {
        // Uses the NoTitleDialog style; the second constructor lets the caller supply a theme
        // instead.
        super(context, R.style.NoTitleDialog);
        mObjects = objects;
        initView(context);
    }

    public CustomDialog(Context context, int theme, String[] obj) {
        super(context, theme);
        mObjects = obj;
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.layout_dialog_custom);
        setTitle("");
        // Back presses and outside touches cannot close the dialog, so the cancel button is the
        // only way out the dialog itself offers.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mListView = (ListView) findViewById(R.id.dialoglist);
        mCancelButton = (Button) findViewById(R.id.dialog_cancel);
        mCheckBox = (CheckBox) findViewById(R.id.terms_check_box);
        contentBar = (LinearLayout) findViewById(R.id.topcontainer);
        mTermsText = (TextView) findViewById(R.id.terms_text_view);

        // The Html.fromHtml overload with a mode flag exists only from API 24 (N); older devices
        // fall back to the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            mTermsText.setText(Html.fromHtml(context.getString(R.string.terms_title) , Html.FROM_HTML_MODE_LEGACY));
        } else {
            mTermsText.setText(Html.fromHtml(context.getString(R.string.terms_title)));
        }

        // Without LinkMovementMethod, links in the terms text would be drawn but would not respond
        // to taps.
        mTermsText.setMovementMethod(LinkMovementMethod.getInstance());

        // A null array hides the list entirely rather than showing an empty one.
        if (mObjects != null) {
            ArrayAdapter<String> listAdapter =
                    new ArrayAdapter<>(this.getContext(),
                            R.layout.dialog_list_item, mObjects);

            mListView.setAdapter(listAdapter);
        } else {
            mListView.setVisibility(View.GONE);
        }

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnItemClickForCheckBox(CompoundButton.OnCheckedChangeListener listener) {
        mCheckBox.setOnCheckedChangeListener(listener);
    }

    public void setOnItemClickForList(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /**
     * Reads the checkbox state at the moment of the call, independent of any listener set through
     * setOnItemClickForCheckBox.
     */
    public boolean isTermsAccepted(){
        return mCheckBox.isChecked();
    }

}
