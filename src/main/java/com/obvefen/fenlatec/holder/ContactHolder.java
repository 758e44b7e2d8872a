/*
 * Shows a contact search result. A list that ListUtils.isEmpty reports as non-empty goes into a
 * vertical nested RecyclerView through ContactAdapter; otherwise the list is hidden and tv_result
 * gets a fixed not-found message in place of the keyword.
 */
package com.obvefen.fenlatec.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.ContactAdapter;
import com.obvefen.fenlatec.beans.ContactInfoBean;
import com.obvefen.fenlatec.utils.ListUtils;
import com.obvefen.fenlatec.view.SpaceItemDecoration;

import java.util.List;
import java.util.Map;

public class ContactHolder extends BaseHolder<List<ContactInfoBean>> {

	private RecyclerView rcvList;
	private ContactAdapter adapter;
	private Map<String, List<String>> names;

	public ContactHolder(View v) {
		super(v);
		rcvList = (RecyclerView) v.findViewById(R.id.rcv_list);
	}

	@Override
	public void refreshData(List<ContactInfoBean> beans, int position, String keyword) {
		super.refreshData(beans, position, keyword);

		if (!ListUtils.isEmpty(beans)) {
			// A null adapter marks the first bind; the layout manager and spacing decoration are
			// added only then, because adding the decoration again on rebinds would stack extra
			// spacing.
			if (adapter == null) {
				LinearLayoutManager manager = new LinearLayoutManager(mContext);
				manager.setOrientation(LinearLayoutManager.VERTICAL);
				rcvList.addItemDecoration(new SpaceItemDecoration(spaceItemHeight));
				rcvList.setLayoutManager(manager);
				rcvList.setHasFixedSize(true);
			}
			rcvList.setVisibility(View.VISIBLE);
			// A fresh adapter is built on each bind and given this holder's view type.
			adapter = new ContactAdapter(mContext, beans, getItemViewType());
			rcvList.setAdapter(adapter);
		} else {
			rcvList.setVisibility(View.GONE);
			tvResult.setText("很抱歉，没有找到该联系人，请换一个联系人试试");
		}

	}

}
