/*
 * Shows a list of contacts as rows of name and phone number, where tapping a row either starts a
 * call or opens an SMS to that number. The mode is fixed when the adapter is built and drives both
 * the row icon and the tap action, so one adapter instance never mixes calling and messaging rows.
 */
package com.obvefen.fenlatec.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.constants.AppConstants;
import com.obvefen.fenlatec.beans.ContactInfoBean;
import com.obvefen.fenlatec.utils.CommonUtils;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private String TAG = ContactAdapter.class.getName();

	private List<ContactInfoBean> mLists;

	// 16 means calling, anything else means sending an SMS
	private int viewType;

	private static Context mContext;
	private LayoutInflater mLayoutInflater;

	/**
	 * The list is kept by reference, so a caller that changes it must notify the adapter itself;
	 * viewType is compared with AppConstants.VIEW_TYPE_CALL_PHONE, not with RecyclerView's own
	 * type argument.
	 */
	public ContactAdapter(Context context, List<ContactInfoBean> mLists, int viewType) {
		this.mLists = mLists;
		mContext = context;
		this.viewType = viewType;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		// Every row uses one layout, and the type argument is ignored because the call or SMS mode
		// belongs to the adapter, not to a row.
		return new ContactViewHolder(mLayoutInflater.inflate(R.layout.adapter_sms_callphone_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ContactInfoBean contact = getItem(position);

		ContactViewHolder viewHolder;
		// Any failure while casting or filling the row is printed and swallowed, so the row keeps
		// whatever its recycled views last showed.
		try {
			viewHolder = (ContactViewHolder) holder;
			if (viewType == AppConstants.VIEW_TYPE_CALL_PHONE) {
				viewHolder.ivIcon.setImageResource(R.drawable.src_card_icon_dial);
			} else {
				viewHolder.ivIcon.setImageResource(R.drawable.src_card_icon_dx);
			}
			viewHolder.tvName.setText(contact.getName());
			viewHolder.tvPhone.setText(contact.getTelNum());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		return mLists == null ? 0 : mLists.size();
	}

	/**
	 * Returns null only when there is no list; a position outside the list still throws from
	 * List.get.
	 */
	public ContactInfoBean getItem(int position) {
		return mLists == null ? null : mLists.get(position);
	}

	private class ContactViewHolder extends RecyclerView.ViewHolder {

		private TextView tvName;
		private TextView tvPhone;
		private ImageView ivIcon;

		ContactViewHolder(View itemView) {
			super(itemView);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
			tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
			ivIcon = (ImageView) itemView.findViewById(R.id.iv_play_icon);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						// The holder's current position picks the contact on each tap, so a
						// recycled row acts on the contact it shows now.
						ContactInfoBean contact = getItem(getPosition());
						if (contact != null) {
							String phoneNum = contact.getTelNum();
							if (viewType == AppConstants.VIEW_TYPE_CALL_PHONE) {
								CommonUtils.callPhoneCALL(phoneNum, mContext);
							} else {
								// An empty message body is passed along with the number.
								CommonUtils.doSendSMSTo(phoneNum, "", mContext);
							}
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});
		}
	}


}
