/*
 * Draws one category cell with a title, a remote icon and the category colour as its background,
 * and opens GameListActivity for that category when tapped. The constructor sizes the cell from
 * CategoryFragment's static dimensions, and setCategory must run before any click, because onClick
 * reads the bound category.
 */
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

    final void setCategory(Category category)
    {
        // The category is stored so that onClick can pass its serverId and name.
        this.category = category;
        titleView.setText(category.name);
        ImageLoader.displayImage(iconView, category.iconUrl);
        setBackgroundColor(category.getColor());
    }

    public void onClick(View view)
    {
        // "category" is the list type passed to GameListActivity, together with this cell's server
        // id and title.
        GameListActivity.launch(context, "category", category.serverId, category.name);
    }

    public CategoryItemView(CategoryFragment owner, Context context)
    {
        super(context);
        fragment = owner;
        this.context = context;
        // The padding is 10 dp in pixels; for example, a density of 2.0 gives 20 px on every side.
        int padding = (int)(AppConfig.getDensity() * 10F);
        setPadding(padding, padding, padding, padding);
        inflate(context, R.layout.layout_category_item, this);
        // The layout must be inflated into this view before injection can find ivIcon, tvTitle and
        // llCategory. Those fields are then read just below.
        ViewUtils.inject(this);
        ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
        iconParams.width = CategoryFragment.iconSize;
        iconParams.height = CategoryFragment.iconSize;
        iconView.setLayoutParams(iconParams);
        ViewGroup.LayoutParams categoryParams = categoryLayout.getLayoutParams();
        // Only the height is changed, and only when the inflated layout has supplied params.
        if (categoryParams != null)
        {
            categoryParams.height = CategoryFragment.titleHeight;
            categoryLayout.setLayoutParams(categoryParams);
        }
        setOnClickListener(this);
    }
}
