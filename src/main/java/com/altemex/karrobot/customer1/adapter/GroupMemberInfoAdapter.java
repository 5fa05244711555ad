/*
 * Fills one grid on the group detail screen, where type 0 shows members and any other type shows
 * devices. The trailing entries of the list act as action cells, whose clicks ViewClick sends to
 * GroupDetailActivity. In the member grid the first name is yellow and the last cell invites. In
 * the device grid a single entry becomes the add cell; otherwise the second-to-last entry adds and
 * the last removes.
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
import com.altemex.karrobot.customer1.util.ImageLoaderUtils;
import com.altemex.karrobot.customer1.view.CircleImageView;

import java.util.List;

public class GroupMemberInfoAdapter extends BaseAdapter{
	
	private Context context;
	private List<GroupMemberInfo> groupMemberInfo;
	private int type;
	public GroupMemberInfoAdapter(Context context, List<GroupMemberInfo> memberInfoList, int type) {
		this.context = context;
		this.groupMemberInfo = memberInfoList;
		this.type = type;
	}

	@Override
	public int getCount() {
		return groupMemberInfo.size();
	}

	@Override
	public Object getItem(int i) {
		return i ;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated each time, ignoring convertView.
		View view = View.inflate(context, R.layout.em_group_member_info_item, null);
		// Info is read even for action cells, whose own data is not shown.
		GroupMemberInfo info = groupMemberInfo.get(position);
		RelativeLayout rlInfo = (RelativeLayout) view.findViewById(R.id.rl_info);
		CircleImageView avater = (CircleImageView) view.findViewById(R.id.avatar);
		TextView nick = (TextView) view.findViewById(R.id.name);
		if (type == 0) {
			// 群聊成员
			if (position == 0) {
				nick.setTextColor(context.getResources().getColor(R.color.color_yellow));
			} else {
				nick.setTextColor(context.getResources().getColor(R.color.color_black));
			}
			// The last member cell is always the invite cell; its GroupMemberInfo is ignored.
			if (position == groupMemberInfo.size() - 1) {
				// 显示出邀请用户的小图标
				avater.setImageResource(R.drawable.chat_group_add);
				nick.setText(R.string.member_add);
				rlInfo.setOnClickListener(new ViewClick(0));
			} else {
				// 设置群成员昵称以及群成员头像
				if (info.getNickName() != null) {
					nick.setText(info.getNickName());
				} else {
					nick.setText("");
				}
				setUserAvatar(context, info.getAvatarURL(), avater);
			}
		} else {
			// With one entry, that entry is the add-device cell, so there is nothing to remove.
			if (groupMemberInfo.size() == 1) {
				// 显示出邀请设备的小图标
				avater.setImageResource(R.drawable.chat_group_add);
				nick.setText(R.string.member_add);
				rlInfo.setOnClickListener(new ViewClick(1));
			} else {
				// E.g. with 4 entries, cells 0 and 1 show devices, cell 2 adds and cell 3 removes.
				if (position == groupMemberInfo.size() - 1) {
					// 显示出删除群设备的图标
					avater.setImageResource(R.drawable.chat_group_delect);
					nick.setText(R.string.member_remove);
					rlInfo.setOnClickListener(new ViewClick(2));
				} else if (position == groupMemberInfo.size() - 2) {
					// 显示出邀请设备的小图标
					avater.setImageResource(R.drawable.chat_group_add);
					nick.setText(R.string.member_add);
					rlInfo.setOnClickListener(new ViewClick(1));
				} else {
					setUserAvatar(context,  info.getAvatarURL(), avater);
					if (info.getNickName() != null) {
						nick.setText(info.getNickName());
					} else {
						nick.setText("");
					}
				}
			}
		}
		return view;
	}
	
	/**
	 * 设置用户头像
	 */
	public static void setUserAvatar(Context context, String avatarUrl, CircleImageView imageView){
		// The group face icon is the placeholder while the avatar is loading or when it fails.
		ImageLoaderUtils.getInstance().getImgFromNetByUrl(avatarUrl, imageView,
				R.drawable.icon_chat_group_face1);
	}
	
	/**
	 * type  0: 邀请用户  1: 邀请设备   2： 移除设备
	 */
	class ViewClick implements View.OnClickListener {
		private int type;

		public ViewClick(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// Only rl_info gets this listener. Any exception, including a context that is not a
			// GroupDetailActivity, is swallowed, so the click then does nothing.
			if (v.getId() == R.id.rl_info) {
				try {
					if (type == 0) {
						// 邀请群成员
						((GroupDetailActivity) context).inviteMember();
					} else if (type == 1) {
						// 邀请群设备
						((GroupDetailActivity) context).addDevice();
					} else if (type == 2) {
						// 移除群设备
						((GroupDetailActivity) context).removeDevice();
					} 
				} catch (Exception e) {
				}
			}
		}
	}

}
