/*
 * Feeds a list of AccountData into a dropdown, inflating a two-line row per position and coloring
 * the row at the selected index differently. The caller sets that selected index, and getView
 * reads it on every bind. getPopupWidth sizes the popup from the widest measured title plus both
 * side paddings, never narrower than a minimum dimension. getMaxStringWidth and getStringWidth
 * supply that measurement with a Paint set to the title text sizes.
 */
package com.sec.android.app.bcocr.editor;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sec.android.app.bcocr.R;
import com.sec.android.app.bcocr.util.OCRUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class AccountListAdapter extends BaseAdapter {

    /**
     * -1 matches no position, so no row gets the highlight color until the caller sets an index.
     */
    private int mSelectedAccountIdx = -1;

    private Context mContext;
    private final LayoutInflater mInflater;
    private ArrayList<AccountData> mAccounts;

    public AccountListAdapter(Context context, ArrayList<AccountData> accounts) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mAccounts = accounts;
    }

    @Override
    public int getCount() {
        // getItem still indexes the list directly, so positions must stay below this count.
        return mAccounts != null ? mAccounts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mAccounts != null ? mAccounts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each bind starts
        // from the layout's defaults.
        View view = mInflater.inflate(
                R.layout.account_selector_list_dropdown_item, null);

        if (mAccounts == null) return view;

        TextView primaryView = (TextView) view.findViewById(android.R.id.text1);
        TextView secondaryView = (TextView) view.findViewById(android.R.id.text2);
        primaryView.setText(mAccounts.get(position).primaryTitle);
        secondaryView.setText(mAccounts.get(position).secondaryTitle);

        OCRUtils.setTextViewLargeFontSize(mContext, primaryView, R.dimen.editor_account_header_primary_text_max_size);
        OCRUtils.setTextViewLargeFontSize(mContext, secondaryView, R.dimen.editor_account_header_secondary_text_max_size);

        // Only the row at the selected index gets the highlight color; every other row gets the
        // regular dropdown color.
        if (mSelectedAccountIdx == position) {
            primaryView.setTextColor(mContext.getColor(R.color.contact_color_primary));
        } else {
            primaryView.setTextColor(mContext.getColor(R.color.editor_dropdown_primary_text_color));
        }

        // An account with no secondary title collapses to a one-line row instead of showing an
        // empty second line.
        if (TextUtils.isEmpty(secondaryView.getText())) {
            secondaryView.setVisibility(View.GONE);
        } else {
            secondaryView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public int getmSelectedAccountIdx() {
        return mSelectedAccountIdx;
    }

    public void setmSelectedAccountIdx(int mSelectedAccountIdx) {
        this.mSelectedAccountIdx = mSelectedAccountIdx;
    }

    /**
     * Returns 0 when the list is null, the spinner width dimension when it is empty, and otherwise
     * the larger of the minimum width and the widest title plus both side paddings. Example: a
     * 200px minimum, a 150px widest title and 16px on each side give max(200, 182) = 200.
     */
    public int getPopupWidth() {
        int minWidth = mContext.getResources().getDimensionPixelSize(R.dimen.editor_account_spinner_minwidth);
        int width = 0;
        if (mAccounts != null) {
            float itemLeftRightPadding = mContext.getResources().getDimensionPixelSize(R.dimen.editor_account_dropdown_left_padding) * 2;

            if (mAccounts == null || mAccounts.isEmpty()) {
                width = mContext.getResources().getDimensionPixelSize(R.dimen.editor_account_spinner_width);
            } else {
                if (minWidth > (int) (getMaxStringWidth() + itemLeftRightPadding)) {
                    width = minWidth;
                } else {
                    width = (int) (getMaxStringWidth() + itemLeftRightPadding);
                }
            }
        }
        return width;
    }

    /**
     * Starts at -1 so the first measured width always replaces it; an empty list returns -1.
     */
    private float getMaxStringWidth() {
        float fstringWidth = -1;
        if (mAccounts != null) {
            Iterator<AccountData> iter = mAccounts.iterator();
            while (iter.hasNext()) {
                float fcompReturn = getStringWidth(iter.next());
                if(fstringWidth <= fcompReturn) {
                    fstringWidth = fcompReturn;
                }
            }
        }
        return fstringWidth;
    }
    /**
     * Measures whichever title has more characters, at that title's own text size, and adds 5%; a
     * null account counts as 1 pixel. Example: a 5-character primary and a 12-character secondary
     * measure the secondary at the secondary size, so 100px becomes 105px.
     */
    private float getStringWidth(AccountData account) {
        float fRatio = 1.05f;
        float fstringWidth = 0;

        if (account == null) {
            fstringWidth =  1;
        } else {
            Paint p = new Paint();

            float size = mContext.getResources().getDimensionPixelSize(R.dimen.editor_account_header_primary_text_size);
            String str = account.primaryTitle;

            // Character count decides here, not rendered width; both titles are dereferenced, and
            // a tie keeps the primary title.
            if (account.primaryTitle.length() < account.secondaryTitle.length()) {
                str = account.secondaryTitle;
                size = mContext.getResources().getDimensionPixelSize(R.dimen.editor_account_header_secondary_text_size);
            }

            p.setTextSize(size);

            fstringWidth = p.measureText(str) * fRatio;
        }
        return fstringWidth;
    }
}
