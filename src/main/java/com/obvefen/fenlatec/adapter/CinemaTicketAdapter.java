/*
 * Binds a list of cinemas to an expandable list. Each group row shows one cinema's name,
 * per-capita price, address and distance, plus a row of showtime chips. Each child row is one
 * price site whose prices scroll horizontally in a RecyclerView run by the inner PriceAdapter.
 * Group clicks go to the row's own listener, which collapses every other group before expanding
 * the clicked one. PriceAdapter inserts a logo entry at the head of the price list the bean
 * returns. Both the showtime chips and the price cells pass their times through timeFormat.
 */
package com.obvefen.fenlatec.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.activity.WebViewActivity;
import com.obvefen.fenlatec.beans.CinemaEventsBean.Cinema;
import com.obvefen.fenlatec.beans.CinemaEventsBean.Cinema.PriceSite.PriceItem;
import com.obvefen.fenlatec.utils.ListUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:选择影院购票
 */
public class CinemaTicketAdapter extends BaseExpandableListAdapter {
  private Context               mContext;
  private ExpandableListView    expandableListView;
  /**
   * The initial empty list is replaced by the constructor argument, which is kept by reference;
   * group and child lookups index straight into it.
   */
  private List<Cinema>          dataList = new ArrayList<Cinema>();
  private LayoutInflater        inflater;

  /**
   * The list view is kept so that group clicks can check and change which groups are expanded.
   */
  public CinemaTicketAdapter (Context context, ExpandableListView expandableListView,
                              List<Cinema> dataList) {
    this.dataList = dataList;
    this.mContext = context;
    this.expandableListView = expandableListView;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getGroupCount () {
    return dataList.size();
  }

  @Override
  public Object getGroup (int groupPosition) {
    return dataList.get(groupPosition);
  }

  @Override
  public long getGroupId (int groupPosition) {
    return groupPosition;
  }

  @Override
  public int getChildrenCount (int groupPosition) {
    // Each price site of the cinema becomes one child row.
    return dataList != null ? dataList.get(groupPosition).getPriceSiteList().size() : 0;
  }

  @Override
  public Object getChild (int groupPosition, int childPosition) {
    return dataList.get(groupPosition).getPriceSiteList().get(childPosition);
  }

  @Override
  public long getChildId (int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public boolean hasStableIds () {
    return true;
  }

  @Override
  public View getGroupView (final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {

    final Cinema cinemaBean = dataList.get(groupPosition);
    final GroupViewHolder viewHolder;
    if (view == null) {
      viewHolder = new GroupViewHolder();
      view = inflater.inflate(R.layout.adapter_item_cinemas_ticket_parent, null);
      viewHolder.tvCinemasName = (TextView) view.findViewById(R.id.tv_cinemas_name);
      viewHolder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
      viewHolder.tvCinemasAddress = (TextView) view.findViewById(R.id.tv_cinemas_address);
      viewHolder.tvDistance = (TextView) view.findViewById(R.id.tv_distance);
      viewHolder.linearKaichangTimeList = (LinearLayout) view.findViewById(R.id.linear_kaichang_time_list);
      viewHolder.tvIndicateIcon = (TextView) view.findViewById(R.id.tv_indicate_icon);
      view.setTag(viewHolder);
    } else {
      viewHolder = (GroupViewHolder) view.getTag();
    }

    viewHolder.tvCinemasName.setText(cinemaBean.getCinemaName());
    // Prefixes the per-capita value with the yuan sign, so 35 is shown as "¥35".
    viewHolder.tvPrice.setText("¥" + cinemaBean.getPerCapita());
    viewHolder.tvCinemasAddress.setText(cinemaBean.getAddress());
    viewHolder.tvDistance.setText(cinemaBean.getDistance());

    // The time chips are rebuilt on each bind, so a reused view shows this cinema's own times.
    viewHolder.linearKaichangTimeList.removeAllViews();
    List<String> timeList = cinemaBean.getRecentEvents();
    if (!ListUtils.isEmpty(timeList)) {
      for (String time : timeList) {
        TextView textView = new TextView(mContext);
        // For an input of "18:00:00" the chip reads "18:00 开场".
        textView.setText(timeFormat(time) + " 开场");
        // The padding and the left margin below are raw pixel values, so chip spacing does not
        // scale with screen density.
        textView.setPadding(15, 3, 15, 3);
        textView.setTextAppearance(mContext, R.style.font_sub_text_color1_12);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 0, 0, 0);
        textView.setLayoutParams(lp);
        textView.setBackgroundResource(R.drawable.tv_kaichang_time_bg_shape);
        viewHolder.linearKaichangTimeList.addView(textView);
      }
    }
    // Captured as a final local so the anonymous listener below can update this row's indicator.
    final TextView  tvIndicateIcon  =  viewHolder.tvIndicateIcon;
    // The listener is replaced on each bind, so it always acts on this row's current group
    // position.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (expandableListView.isGroupExpanded(groupPosition)) {
          tvIndicateIcon.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.icon_down), null, null, null);
          tvIndicateIcon.setText("查看价格");
          expandableListView.collapseGroup(groupPosition);
        } else {
          tvIndicateIcon.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.icon_upward), null, null, null);
          tvIndicateIcon.setText("收起");
          // Collapsing the other groups first leaves only the clicked cinema open; with groups 0
          // to 3 and group 2 clicked, groups 0, 1 and 3 are collapsed and then 2 is expanded.
          for (int j = 0; j < dataList.size(); j++) {
            if (j != groupPosition) {
              expandableListView.collapseGroup(j);
            }
          }
          expandableListView.expandGroup(groupPosition);
        }
      }
    });

    // The indicator is set from isExpanded on every bind, so a recycled row never keeps another
    // group's arrow or label and matches the list's actual state.
    if (isExpanded) {
      tvIndicateIcon.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.icon_upward), null, null, null);
      tvIndicateIcon.setText("收起");
    } else {
      tvIndicateIcon.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.icon_down), null, null, null);
      tvIndicateIcon.setText("查看价格");
    }
    return view;
  }

  @Override
  public View getChildView (int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {

    Cinema.PriceSite priceSiteBean= dataList.get(groupPosition).getPriceSiteList().get(childPosition);
    ChildViewHolder childViewHolder;
    if (view == null) {
      childViewHolder = new ChildViewHolder();
      // Inflated against the parent but not attached, so its layout params come from the parent.
      view = inflater.inflate(R.layout.adapter_item_cinemas_ticket_child, viewGroup, false);
      childViewHolder.recycPrice = (RecyclerView) view.findViewById(R.id.recyc_price);
      view.setTag(childViewHolder);
    } else {
      childViewHolder = (ChildViewHolder) view.getTag();
    }
    // A new PriceAdapter and horizontal layout manager are made on every bind so a reused child
    // view shows this site's prices; binding the same site again adds no extra logo entry because
    // addCinemaNameData checks the first item.
    childViewHolder.adapter =  new PriceAdapter(mContext,priceSiteBean.getWebsiteName(),priceSiteBean.getPriceList());
    LinearLayoutManager  layoutManager =new LinearLayoutManager(mContext);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    childViewHolder.recycPrice.setLayoutManager(layoutManager);
    childViewHolder.recycPrice.setAdapter(childViewHolder.adapter);


    return view;
  }

  @Override
  public boolean isChildSelectable (int groupPosition, int childPosition) {
    return true;
  }


  /**
   * Caches the group row's views so findViewById runs only when a row is first inflated.
   */
  class GroupViewHolder {
    private TextView      tvCinemasName;
    private TextView      tvPrice;
    private TextView      tvCinemasAddress;
    private TextView      tvDistance;
    private LinearLayout  linearKaichangTimeList;
    private TextView      tvIndicateIcon;

  }

  /**
   * Holds the child row's price RecyclerView and the adapter last attached to it.
   */
  class ChildViewHolder {
    private PriceAdapter adapter;
    private RecyclerView recycPrice;

  }

  /**
   * 把“18:00:00”类型时间转换为“18：00”
   *
   * @param time
   */
  private String timeFormat (String time) {
    // Only a value with exactly three colon-separated parts is trimmed: "18:00:00" becomes
    // "18:00", while "18:00", an empty string or null come back unchanged.
    if (!TextUtils.isEmpty(time)) {
      String[] timeSplit = time.split(":");
      if (timeSplit != null && timeSplit.length == 3) {
        time = time.substring(0, time.lastIndexOf(":"));
      }
    }
    return time;
  }

  public String distanceFormat (float distance) {
    // Zero gives an empty string. Below 1000 the value is shown in metres, dropping ".0" for whole
    // numbers (350.0 gives "350m", 350.5 gives "350.5m"). From 1000 up it is divided by 1000 and
    // rounded half-up to two places, so 1234 gives "1.23km" and 1500 gives "1.5km".
    if (distance == 0) {
      return "";
    } else if (distance < 1000) {
      return distance % 1 == 0 ? (int) distance + "m" : distance + "m";
    } else {
      return new BigDecimal(distance / 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "km";
    }
  }

  /**
   * Adapter for one price site's horizontal row: position 0 is a logo cell and every later
   * position is a price cell. It is an inner class so it can use the outer timeFormat.
   */
  class PriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PriceItem> priceList;
    private String          websiteName;
    private Context         mContext;
    private LayoutInflater  mLayoutInflater;
    /**
     * The view type reported for position 0; every other position reports 0.
     */
    private static final int VIEW_TYPE_CINEMA_NAME  =  1;

    public PriceAdapter (Context context, String websiteName, List<PriceItem> priceList) {

      this.mContext = context;
      mLayoutInflater = LayoutInflater.from(context);
      this.priceList = priceList;
      this.websiteName =websiteName;
      // The logo entry is inserted during construction, so getItemCount already counts it when the
      // RecyclerView first asks.
      addCinemaNameData(websiteName);
    }

    // Puts a logo entry at the head of the list unless one is already there
    private void addCinemaNameData (String websiteName) {
      // Because of the isLogo check on the first item, building several adapters over the same
      // list never stacks logo entries; an empty list gets no logo, so its row stays empty.
      if (!ListUtils.isEmpty(priceList) && !priceList.get(0).isLogo) {
        PriceItem priceItem = new PriceItem();
        priceItem.isLogo = true;
        priceList.add(0, priceItem);
      }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
      // One layout serves both cell kinds; onBindViewHolder toggles which of its views is visible.
      return new PriceDateViewHolder(mLayoutInflater.inflate(R.layout.adapter_ticket_price_item, parent, false));
    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
      PriceDateViewHolder priceDateViewHolder = (PriceDateViewHolder) holder;
      if (priceDateViewHolder != null) {
        int viewType = getItemViewType(position);
        final PriceItem priceBean = getItem(position);
        // Visibility is set in both branches because holders are recycled between the logo cell
        // and price cells.
        if (viewType == VIEW_TYPE_CINEMA_NAME) {
          priceDateViewHolder.tvPriceDate.setVisibility(View.GONE);
          priceDateViewHolder.ivFromLogo.setVisibility(View.VISIBLE);
        } else {
          priceDateViewHolder.ivFromLogo.setVisibility(View.GONE);
          priceDateViewHolder.tvPriceDate.setVisibility(View.VISIBLE);
          priceDateViewHolder.tvPriceDate.setBackgroundResource(R.drawable.tv_cinema_price_bg_selector);
          // For a price of 45 and a time of "18:00:00", the cell shows "45" above "18:00".
          priceDateViewHolder.tvPriceDate.setText(priceBean.getPrice() + "\n" + timeFormat(priceBean.getTime()));
        }

        // The listener sits on the price text, which is hidden in the logo cell, so only price
        // cells respond; a tap opens the item's URL in WebViewActivity.
        priceDateViewHolder.tvPriceDate.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick (View view) {
            WebViewActivity.start(mContext,priceBean.getUrl(),"");
          }
        });
      }
    }

    /**
     * Returns null for a null list or an out-of-range position instead of throwing.
     */
    public PriceItem getItem (int position) {
      if (priceList != null && position >= 0 && position < priceList.size()) {
        return priceList.get(position);
      }
      return null;
    }

    @Override
    public int getItemViewType (int position) {
      // Position 0 counts as the logo by position alone, which matches the data only while
      // addCinemaNameData has put the logo entry first.
      return position == 0 ? VIEW_TYPE_CINEMA_NAME : 0;
    }

    @Override
    public int getItemCount () {
      return priceList.size();
    }
  }

  /**
   * The holder for both PriceAdapter cell kinds; its two views are looked up once for each
   * inflated cell.
   */
  private class PriceDateViewHolder extends RecyclerView.ViewHolder {

    private TextView  tvPriceDate;
    private ImageView ivFromLogo;

    public PriceDateViewHolder (View itemView) {
      super(itemView);
      this.tvPriceDate = (TextView) itemView.findViewById(R.id.tv_price_date);
      this.ivFromLogo = (ImageView) itemView.findViewById(R.id.iv_from_logo);

    }
  }

}
