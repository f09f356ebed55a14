package com.jaltavel.jyjpsy.ui.browse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.activity.GameListActivity;
import com.jaltavel.jyjpsy.util.ImageLoader;

class CategoryItemView extends LinearLayout
        implements android.view.View.OnClickListener {
    final CategoryFragment fragment;
    private Context context;

    @ViewInject(R.id.ivIcon)
    private ImageView iconView;

    @ViewInject(R.id.tvTitle)
    private TextView titleView;

    @ViewInject(R.id.llCategory)
    private LinearLayout categoryLayout;
    private Category category;

    final void setCategory(Category category1)
    {
        category = category1;
        titleView.setText(category.name);
        ImageLoader.displayImage(iconView, category.iconUrl);
        setBackgroundColor(category.getColor());
    }

    public void onClick(View view)
    {
        GameListActivity.launch(context, "category", category.serverId, category.name);
    }

    public CategoryItemView(CategoryFragment owner, Context context1)
    {
        super(context1);
        fragment = owner;
        context = context1;
        int i1 = (int)(AppConfig.getDensity() * 10F);
        setPadding(i1, i1, i1, i1);
        inflate(context, R.layout.layout_category_item, this);
        ViewUtils.inject(this);
        ViewGroup.LayoutParams layoutparams = iconView.getLayoutParams();
        layoutparams.width = CategoryFragment.iconSize;
        layoutparams.height = CategoryFragment.iconSize;
        iconView.setLayoutParams(layoutparams);
        ViewGroup.LayoutParams layoutparams1 = categoryLayout.getLayoutParams();
        if (layoutparams1 != null)
        {
            layoutparams1.height = CategoryFragment.titleHeight;
            categoryLayout.setLayoutParams(layoutparams1);
        }
        setOnClickListener(this);
    }
}
