/*
 * Lists the sections of a group's detail screen. Each row is one list of GroupMemberInfo shown in
 * a grid through GroupMemberInfoAdapter: row 0 is people, with type 0 and a QR code entry, and
 * later rows are devices, with type 1. Header counts leave out the action cells that the grid
 * adapter puts at the end of each list.
 */
package com.altemex.karrobot.customer1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.model.GroupMemberInfo;
import com.altemex.karrobot.customer1.ui.chat.GroupDetailActivity;
import com.altemex.karrobot.customer1.view.ExpandGridView;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {

	private Context context;
	private List<List<GroupMemberInfo>> groupMemberInfo;	
	
	public GroupMemberAdapter(Context mContext, List<List<GroupMemberInfo>> grouplist) {	
		this.context = mContext;
		this.groupMemberInfo = grouplist;	
	}
	


	@Override
	public int getCount() {
		return groupMemberInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A new view is inflated on every call and convertView is not reused.
		final View view = View.inflate(context, R.layout.em_group_member_item, null);
		//gridView的数据
		final List<GroupMemberInfo> memberInfoList = groupMemberInfo.get(position);
		TextView tvType = (TextView) view.findViewById(R.id.type);
		RelativeLayout rlQr = (RelativeLayout) view.findViewById(R.id.rl_qrcode);
		// Rows after index 1 keep the layout's default title and QR visibility.
		if (position == 0) {
			tvType.setText(R.string.member_title);
			rlQr.setVisibility(View.VISIBLE);
		} else if (position == 1) {
			tvType.setText(R.string.device_title);
			rlQr.setVisibility(View.GONE);
		}
		
		TextView tvNum = (TextView) view.findViewById(R.id.num);
		ExpandGridView gridView = (ExpandGridView) view.findViewById(R.id.gv_member);
		
		if (position == 0) {
			// The last member entry is the invite cell, so 5 entries show "(4人)".
			if (memberInfoList.size() > 0) {
				tvNum.setText("(" + (memberInfoList.size() -1 ) + "人)");
			} else {
				tvNum.setText("(0人)");
			}
			gridView.setAdapter(new GroupMemberInfoAdapter(context, memberInfoList, 0));
		} else {
			// One entry is only the add cell, giving 0; otherwise the add and remove cells are
			// left out, so 5 gives 3. An empty list would give -2 and is clamped to 0.
			int deviceNum = memberInfoList.size() == 1 ? 0 : (memberInfoList.size() - 2);
			if (deviceNum < 0) {
				deviceNum = 0;
			}
			tvNum.setText("(" + deviceNum + "台)");
			gridView.setAdapter(new GroupMemberInfoAdapter(context, memberInfoList, 1));
		}
		// The listener is set on every row but is only reachable on row 0, where the QR area is
		// visible; context must be a GroupDetailActivity.
		rlQr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((GroupDetailActivity)context).showQRDialog();
			}
		});
		return view;
	}

}
