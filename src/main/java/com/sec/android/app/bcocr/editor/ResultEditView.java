/*
 * Draws the card image and, over it, a translucent highlight on the region where the selected
 * contact field was recognized. The caller supplies the ContactData, the field id, the entry index
 * for list fields, and which card side the image shows. onDraw asks calculateRect for the field's
 * region mapped into view coordinates, and draws it only when that region belongs to the side
 * currently shown. The setters do not redraw, so a new selection appears on the next draw. The
 * context must be a RecognitionResultEditActivity, whose gap and ratio values take part in the
 * mapping.
 */
package com.sec.android.app.bcocr.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.sec.android.app.bcocr.R;
import com.sec.android.app.bcocr.util.PostImageView;

public class ResultEditView extends PostImageView {

    private Paint mPaint;
    private RecognitionResultEditActivity mContext;
    private ContactData mData;
    /**
     * EditFieldListener field id; FIELD_NONE means nothing is highlighted.
     */
    private int mField;
    /**
     * Index into the chosen list field, used only for the address, e-mail, phone and web cases.
     */
    private int mPosition;
    private boolean mIsImageFrontSide;
    /**
     * Written by calculateRect as a side effect, so it is valid only after that call.
     */
    private boolean mIsRectFrontSide;

    /* constructor */
    public ResultEditView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating this view under any other context fails here with ClassCastException.
        mContext = (RecognitionResultEditActivity) context;
        mPosition = -1;
        mIsImageFrontSide = true;
        mIsRectFrontSide = true;
        mPaint = new Paint();
    }

    public void setData(ContactData data) {
        this.mData = data;
    }

    public void setField(int field) {
        this.mField = field;
    }

    public void setPosition(int pos) {
        mPosition = pos;
    }

    public void setIsImageFrontSide(boolean bool) {
        mIsImageFrontSide = bool;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mPaint == null) {
            mPaint = new Paint();
        }
        // setColor replaces the paint's alpha with the color's own, so setAlpha must come after
        // it. An alpha of 50 out of 255 makes the highlight see-through.
        mPaint.setColor(getResources().getColor(R.color.editor_image_selection_color, mContext.getTheme()));
        mPaint.setAlpha(50);
        mPaint.setStrokeWidth(10);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        if (mData != null && mField != EditFieldListener.FIELD_NONE) {
            // Must run before the side check below, because it updates mIsRectFrontSide for the
            // current field.
            Rect dRect = calculateRect(mField, mPosition);
            // For example, a name read from the back of the card is not drawn while the front
            // image is shown.
            if (mIsImageFrontSide == mIsRectFrontSide) {
                canvas.drawRect(dRect, mPaint);
            }

        }
    }

    // maps the region of the selected field from bitmap coordinates to view coordinates
    private Rect calculateRect(int field, int position) {

        // A field id with no case below leaves all values at 0, giving an empty rectangle at the
        // offset.
        int x1 = 0, x2 = 0, y1 = 0, y2 = 0;
        int left, top;

        float scale = getScale();
        RectF bitmapRect = getBitmapRect();

        // Single-value fields read one object, while list fields read the entry at position.
        switch (field) {
            case EditFieldListener.FIELD_ORG_COMPANY:
                x1 = mData.companyData.companyRect.left;
                y1 = mData.companyData.companyRect.top;
                x2 = mData.companyData.companyRect.right;
                y2 = mData.companyData.companyRect.bottom;
                mIsRectFrontSide = mData.companyData.isFrontData;
                break;
            case EditFieldListener.FIELD_ORG_DEPARTMENT:
                x1 = mData.departmentData.departmentRect.left;
                y1 = mData.departmentData.departmentRect.top;
                x2 = mData.departmentData.departmentRect.right;
                y2 = mData.departmentData.departmentRect.bottom;
                mIsRectFrontSide = mData.departmentData.isFrontData;
                break;
            case EditFieldListener.FIELD_ORG_JOB_TITLE:
                x1 = mData.jobTitleData.jobTitleRect.left;
                y1 = mData.jobTitleData.jobTitleRect.top;
                x2 = mData.jobTitleData.jobTitleRect.right;
                y2 = mData.jobTitleData.jobTitleRect.bottom;
                mIsRectFrontSide = mData.jobTitleData.isFrontData;
                break;
            case EditFieldListener.FIELD_NAME:
                x1 = mData.nameData.nameRect.left;
                y1 = mData.nameData.nameRect.top;
                x2 = mData.nameData.nameRect.right;
                y2 = mData.nameData.nameRect.bottom;
                mIsRectFrontSide = mData.nameData.isFrontData;
                break;
            case EditFieldListener.FIELD_ADDRESS:
                x1 = mData.addressData.get(position).addressRect.left;
                y1 = mData.addressData.get(position).addressRect.top;
                x2 = mData.addressData.get(position).addressRect.right;
                y2 = mData.addressData.get(position).addressRect.bottom;
                mIsRectFrontSide = mData.addressData.get(position).isFrontData;
                break;
            case EditFieldListener.FIELD_EMAIL:
                x1 = mData.emailData.get(position).emailRect.left;
                y1 = mData.emailData.get(position).emailRect.top;
                x2 = mData.emailData.get(position).emailRect.right;
                y2 = mData.emailData.get(position).emailRect.bottom;
                mIsRectFrontSide = mData.emailData.get(position).isFrontData;
                break;
            case EditFieldListener.FIELD_NUMBER:
                x1 = mData.phoneNumberData.get(position).phoneNumberRect.left;
                y1 = mData.phoneNumberData.get(position).phoneNumberRect.top;
                x2 = mData.phoneNumberData.get(position).phoneNumberRect.right;
                y2 = mData.phoneNumberData.get(position).phoneNumberRect.bottom;
                mIsRectFrontSide = mData.phoneNumberData.get(position).isFrontData;
                break;
            case EditFieldListener.FIELD_WEB:
                x1 = mData.webAddressData.get(position).webAddressRect.left;
                y1 = mData.webAddressData.get(position).webAddressRect.top;
                x2 = mData.webAddressData.get(position).webAddressRect.right;
                y2 = mData.webAddressData.get(position).webAddressRect.bottom;
                mIsRectFrontSide = mData.webAddressData.get(position).isFrontData;
                break;
        }

        // When the image is scaled and its bounds are known, coordinates are scaled and offset
        // from the bitmap's top-left corner. Otherwise the activity's wGap and hGap are the
        // offset. The compound assignments truncate to int, so a left of 101 at scale 0.5 becomes
        // 50.
        if (scale != 1.0 && bitmapRect != null) {
            x1 *= scale;
            y1 *= scale;
            x2 *= scale;
            y2 *= scale;
            left = (int) bitmapRect.left;
            top = (int) bitmapRect.top;
        } else {
            left = mContext.wGap;
            top = mContext.hGap;
        }

        // Both axes use mHeightRatio. With a scaled left of 50, a ratio of 2 and a bitmap left of
        // 30, the drawn left is 50 × 2 + 30 = 130.
        return new Rect((int) (x1 * mContext.mHeightRatio + left), (int) (y1 * mContext.mHeightRatio + top),
                (int) (x2 * mContext.mHeightRatio + left), (int) (y2 * mContext.mHeightRatio + top));
    }
}
