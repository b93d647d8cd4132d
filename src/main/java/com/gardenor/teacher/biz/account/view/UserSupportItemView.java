/*
 * Renders one support group: a title, an optional free label and, below them, the group's items
 * laid out according to its type code. setSupportData picks one of four builders. Grouped items
 * are split by forCity under small grey headings, and simple lists are shown as plain text. Inline
 * and link items go through createTextView, which appends an optional flag in parentheses and
 * passes the text to DensityUtil.copyText or openLink when tapped. All item views are built in
 * code, with margins converted from dp.
 */
package com.gardenor.teacher.biz.account.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardenor.afast.utils.ArrayUtil;
import com.gardenor.teacher.R;
import com.gardenor.teacher.model.SupportData;
import com.gardenor.teacher.util.DensityUtil;
import com.gardenor.teacher.util.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserSupportItemView extends LinearLayout {

    /**
     * Type codes matched against SupportGroup.type. Any other value is logged, and no item view is
     * added.
     */
    static final int TYPE_GROUPED     = 1;
    static final int TYPE_SIMPLE_LIST = 2;
    static final int TYPE_LINK        = 3;
    static final int TYPE_INLINE      = 4;

    @BindView(R.id.tv_title)TextView mTvTitle;
    @BindView(R.id.tv_free)TextView mTvFree;

    public UserSupportItemView(Context context) {
        super(context);
        initView();
    }

    public UserSupportItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UserSupportItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates view_usersupport into this layout and binds mTvTitle and mTvFree. Every constructor
     * calls it, so both fields are set before setSupportData runs.
     */
    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(),R.layout.view_usersupport , this);
        ButterKnife.bind(this);
    }

    /**
     * The title and free label are set even when items is empty. Each call appends a new child and
     * removes none of the earlier ones.
     */
    public void setSupportData(SupportData.SupportGroup supportGroup) {
        if (supportGroup == null) {
            return;
        }
        mTvTitle.setText(supportGroup.title);
        // The label shows only when showFree equals 1. Any other value hides it and frees its
        // space.
        mTvFree.setVisibility(supportGroup.showFree == 1 ? View.VISIBLE : View.GONE);
        if (ArrayUtil.isEmpty(supportGroup.items)) {
            return;
        }
        View child = null;
        if (supportGroup.type == TYPE_GROUPED) {
            // 分组展示
            child = buildGroupedView(supportGroup.items);
        } else if (supportGroup.type == TYPE_SIMPLE_LIST) {
            child = buildListView(supportGroup.items);
        } else if (supportGroup.type == TYPE_LINK) {
            child = buildLinkView(supportGroup.items);
        } else if (supportGroup.type == TYPE_INLINE) {
            child = buildInlineView(supportGroup.items);
        } else {
            LogUtils.logError("usercenter", "data type is incorrent");
            return;
        }
        if (child != null) {
            addView(child);
        }
    }

    /**
     * Groups items by forCity. LinkedHashMap keeps the groups in the order each city first
     * appears, and each group keeps its items in list order. For example, items whose cities are
     * A, B, A give A: [item 1, item 3] and B: [item 2]. A null forCity forms a group of its own.
     */
    private Map<String, List<SupportData.SupportItem>> groupByCategory(List<SupportData.SupportItem> data) {
        Map<String, List<SupportData.SupportItem>> map = new LinkedHashMap<>();
        for (SupportData.SupportItem item : data) {
            if (map.containsKey(item.forCity)) {
                map.get(item.forCity).add(item);
            } else {
                List<SupportData.SupportItem> list = new ArrayList<>();
                list.add(item);
                map.put(item.forCity, list);
            }
        }
        return map;
    }

    /**
     * Adds one heading per city, at 12sp with 15dp above it. Each heading is followed by that
     * city's items as copy-on-tap text views, with 5dp above each.
     */
    private View buildGroupedView(List<SupportData.SupportItem> data) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(VERTICAL);

        Map<String, List<SupportData.SupportItem>> map = groupByCategory(data);
        for (Map.Entry<String, List<SupportData.SupportItem>> item : map.entrySet()) {
            // 分组标题显示
            TextView titleTextView = new TextView(getContext());
            titleTextView.setText(item.getKey());
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            titleTextView.setTextColor(0xff8c9399);
            LinearLayout.LayoutParams layoutParams
                    = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DensityUtil.dp2px(15);
            layout.addView(titleTextView, layoutParams);
            for (SupportData.SupportItem value : item.getValue()) {
                final TextView threeTV = createTextView(value.value, value.flag, false);
                LinearLayout.LayoutParams params
                        = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = DensityUtil.dp2px(5);
                layout.addView(threeTV, params);
            }
        }
        return layout;
    }

    /**
     * Plain text rows at 16sp in dark grey, with 8dp spacing. Unlike the other builders, these
     * rows have no click handler and no flag suffix.
     */
    private View buildListView(List<SupportData.SupportItem> data) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(VERTICAL);
        for (SupportData.SupportItem item : data) {
            TextView tv = new TextView(getContext());
            tv.setText(item.value);
            tv.setTextColor(Color.parseColor("#1e1e1e"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            LinearLayout.LayoutParams layoutParams
                    = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DensityUtil.dp2px(8);
            layout.addView(tv, layoutParams);
        }
        return layout;
    }

    private View buildInlineView(List<SupportData.SupportItem> data) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(VERTICAL);
        for (SupportData.SupportItem item : data) {
            // isLink false makes a tap pass the value to copyText; each view gets a 10dp top
            // margin.
            final TextView threeTV = createTextView(item.value, item.flag, false);
            LinearLayout.LayoutParams params
                    = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtil.dp2px(10);
            addView(threeTV, params);
        }
        return layout;
    }

    private View buildLinkView(List<SupportData.SupportItem> data) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(VERTICAL);
        for (SupportData.SupportItem item : data) {
            // Same spacing as the inline type, but isLink true makes a tap pass the value to
            // openLink.
            final TextView threeTV = createTextView(item.value, item.flag, true);
            LinearLayout.LayoutParams params
                    = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtil.dp2px(10);
            addView(threeTV, params);
        }
        return layout;
    }

    /**
     * Builds a 16sp blue text view. When flag is non-empty, it is appended in full-width
     * parentheses, and that suffix is drawn at 0.875 size in a lighter colour. text must then be
     * non-null, because its length is used. The tap action uses only text, never the flag.
     */
    private TextView createTextView(final String text, String flag, final boolean isLink) {
        TextView tv = new TextView(getContext());
        // 是否需要特殊设置
        if (!TextUtils.isEmpty(flag)) {
            SpannableString ss = new SpannableString(text + "（" + flag + "）");
            // The span runs from the end of text to the end of the string. For text "abc" and flag
            // "xy", the string has 3 + 1 + 2 + 1 = 7 characters, and the span covers positions 3
            // to 7: the parentheses and the flag.
            ss.setSpan(new RelativeSizeSpan(0.875f), text.length(), text.length() + 2
                                                                    + flag.length(),
                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(0xffA5B7C7), text.length(), text.length() + 2
                                                                           + flag.length(),
                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(ss);
        } else {
            tv.setText(text);
        }
        // text and isLink are final so that this listener can capture them.
        tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isLink) {
                    DensityUtil.openLink(getContext(), text);
                } else {
                    // 复制内容
                    DensityUtil.copyText(getContext(), text);
                }
            }
        });
        tv.setTextColor(Color.parseColor("#48A4FF"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return tv;
    }
}
