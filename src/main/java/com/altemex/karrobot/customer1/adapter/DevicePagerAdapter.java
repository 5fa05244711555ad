/*
 * Shows the user's devices as ViewPager pages built from the views in mListViews, with the last
 * page used to add a device. instantiateItem points the shared widget fields at one page's
 * children through initView. It then fills them from the fragment's devInfoList,
 * deviceBasicInfoList (battery) and deviceStatusList (online state), and binds clicks through
 * ViewClick or captured locals. notifyDataSetChanged records the page count so that
 * getItemPosition answers POSITION_NONE that many times, letting the pager drop and re-create the
 * pages it holds. Tapping a page's settings area makes that device current, moves it to the front
 * via sortData and the fragment's sortListData, and refreshes the pager.
 */
package com.altemex.karrobot.customer1.adapter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.model.DeviceBasicInfo;
import com.altemex.karrobot.customer1.model.DeviceInfoBean;
import com.altemex.karrobot.customer1.model.DeviceStatusBean;
import com.altemex.karrobot.customer1.model.MyDeviceBean;
import com.altemex.karrobot.customer1.ui.AddNewDeviceActivity;
import com.altemex.karrobot.customer1.ui.BaseActivity;
import com.altemex.karrobot.customer1.ui.DeviceInfoActivity;
import com.altemex.karrobot.customer1.ui.HomeActivity;
import com.altemex.karrobot.customer1.ui.MyDeviceFragment;
import com.altemex.karrobot.customer1.util.ImageLoaderUtils;
import com.altemex.karrobot.customer1.util.Toaster;
import com.altemex.karrobot.customer1.view.CircleImageView;
import com.altemex.unikar.karlibrary.util.SharedPreferencesHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 设备列表ViewPager的适配器
 * 
 * The last page is always the "add device" page, and every page before it shows one device from
 * myDeviceFragment.devInfoList.
 */
public class DevicePagerAdapter extends PagerAdapter {
	/**
	 * One prebuilt view per page; its size is the page count, and index size - 1 is the add-device
	 * page.
	 */
	private List<View> mListViews;
	private MyDeviceFragment myDeviceFragment;
	/**
	 * These widget fields are reassigned by initView for every page built, so after
	 * instantiateItem returns they refer to the most recently built page.
	 */
	private CircleImageView ivDevice;// 设备图标
	private CircleImageView view_offline;// 设备离线后的半透明灰色view层
	private RelativeLayout rl_set;// 设置
	private ImageView iv_select;// 选中标志
	private ImageView iv_status;// 设备是否在线
	private ImageView iv_battery;// 设备电量
	private ImageView iv_set;// 设置
	private TextView tvDeviceName;// 标题
	private ImageView ivDeviceAdd;// 添加设备
	private BaseActivity activity;
	/**
	 * Reordered copy of the device list built by sortData; the same instance is cleared and
	 * refilled on every sort.
	 */
	public List<DeviceInfoBean.DeviceInfo> dataList;
	/**
	 * Number of getItemPosition calls still left to answer POSITION_NONE.
	 */
	private int mChildCount = 0;

	public DevicePagerAdapter(List<View> mListViews,
			MyDeviceFragment myDeviceFragment, BaseActivity activity) {
		this.mListViews = mListViews;
		this.myDeviceFragment = myDeviceFragment;
		this.activity = activity;
		this.dataList=new ArrayList<DeviceInfoBean.DeviceInfo>();
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object) {
		// The page's own view is removed, even if mListViews has shrunk or changed order since the
		// page was built. Removal is posted to the UI thread, and any failure is ignored.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					container.removeView((View) object);
				} catch (Exception e) {

				}
			}
		});

	}

	@Override
	public void notifyDataSetChanged() {
		// The count is taken before super, because super is what makes the pager call
		// getItemPosition for its pages.
		mChildCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// Each call uses up one from the counter: with 3 pages, the first 3 calls after
		// notifyDataSetChanged return POSITION_NONE and later calls get the default answer.
		if (mChildCount > 0) {
			mChildCount--;
			return PagerAdapter.POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int pos) {
		container.addView(mListViews.get(pos), 0);
		// initView must run first, since every branch below writes through the fields it sets.
		initView(mListViews.get(pos));

		int size = mListViews.size();
		// A single view means there are no device pages, so it is set up the same way as the add
		// page.
		if (size <= 1) {
			ivDevice.setVisibility(View.GONE);
			iv_set.setVisibility(View.GONE);
			rl_set.setVisibility(View.INVISIBLE);
			iv_status.setVisibility(View.INVISIBLE);
			iv_battery.setVisibility(View.INVISIBLE);
			ivDeviceAdd.setVisibility(View.VISIBLE);
			ivDeviceAdd.setImageResource(R.drawable.selector_device_add);
			ivDeviceAdd.setOnClickListener(new ViewClick(pos));
			tvDeviceName.setText(R.string.add_new_device_title);
		} else if (pos == size - 1) {
			// 添加设备按钮
			ivDevice.setVisibility(View.GONE);
			iv_set.setVisibility(View.GONE);
			rl_set.setVisibility(View.INVISIBLE);
			iv_status.setVisibility(View.INVISIBLE);
			iv_battery.setVisibility(View.INVISIBLE);
			ivDeviceAdd.setVisibility(View.VISIBLE);
			ivDeviceAdd.setImageResource(R.drawable.selector_device_add);
			ivDeviceAdd.setOnClickListener(new ViewClick(pos));
			tvDeviceName.setText(R.string.add_new_device_title);
		} else {
			// 设备
			ivDevice.setImageResource(R.drawable.im_device_head);
			ivDevice.setVisibility(View.VISIBLE);
			ivDevice.setOnClickListener(new ViewClick(pos));
			view_offline.setOnClickListener(new ViewClick(pos));
			iv_set.setOnClickListener(new ViewClick(pos));
			iv_set.setVisibility(View.VISIBLE);
			rl_set.setVisibility(View.VISIBLE);
			iv_status.setVisibility(View.VISIBLE);
			iv_status.setOnClickListener(new ViewClick(pos));
			iv_battery.setVisibility(View.VISIBLE);
			iv_battery.setOnClickListener(new ViewClick(pos));
			ivDeviceAdd.setVisibility(View.GONE);
			// 显示设备昵称以及信息
			if (myDeviceFragment == null
					|| myDeviceFragment.devInfoList == null
					|| pos >= myDeviceFragment.devInfoList.size()) {
				return mListViews.get(pos);
			}
			final DeviceInfoBean.DeviceInfo deviceInfo = myDeviceFragment.devInfoList.get(pos);
			// 设置状态
			if (myDeviceFragment != null
					&& myDeviceFragment.deviceBasicInfoList != null) {
				// Battery comes from the first deviceBasicInfoList entry whose udid matches; if
				// none matches, the icon is left as it was.
				for (DeviceBasicInfo info : myDeviceFragment.deviceBasicInfoList) {
					if (deviceInfo.getUdid().equals(info.getUdid())) {
						try {
							// When online is 1, "-1%" means charging and starts the animated
							// drawable. Otherwise "57%" parses to 57, giving level 5 and the
							// drawable named icon_battery5. Any other online value shows the off
							// icon.
							if (info.getOnline() == 1) {
								if (info.getBatPer().equals("-1%")) {
									// 充电状态
									iv_battery
											.setImageResource(R.drawable.batterying);
									((AnimationDrawable) iv_battery
											.getDrawable()).start();
								} else {
									int bat = Integer.parseInt(info
											.getBatPer().replace("%", ""));
									int level = bat / 10;
									int resId = getResourceByReflect("icon_battery"
											+ level);
									iv_battery.setImageResource(resId);
								}
							} else {
								iv_battery
										.setImageResource(R.drawable.icon_battery_off);
							}
						} catch (Exception e) {
							iv_battery.setImageResource(R.drawable.icon_battery_off);
						}
						break;
					}
				}
			}
			if (myDeviceFragment != null
					&& myDeviceFragment.deviceStatusList != null) {
				// This runs after the battery step, so online == 2 (offline) overrides the battery
				// with the off icon and shows the gray overlay; any other value counts as online.
				for (DeviceStatusBean.DeviceStatus info : myDeviceFragment.deviceStatusList) {
					if (deviceInfo.getUdid().equals(info.getUdid())) {
						if (info.getOnline() == 2) {
							iv_status.setImageResource(R.drawable.icon_outline);
							view_offline.setVisibility(View.VISIBLE);
							iv_battery.setImageResource(R.drawable.icon_battery_off);
						} else {
							iv_status.setImageResource(R.drawable.icon_online);
							view_offline.setVisibility(View.GONE);
						}
						break;
					}
				}
			}

			// Nickname is used when it is non-empty and differs from the udid. Otherwise the
			// "device" string plus the udid's last 4 characters is shown, e.g. "…CD34" for udid
			// "AB12CD34"; the udid needs at least 4 characters.
			if (deviceInfo.getNickName() != null
					&& !deviceInfo.getNickName().equals("")
					&& !deviceInfo.getNickName().equals(deviceInfo.getUdid())) {
				tvDeviceName.setText(deviceInfo.getNickName());
			} else {
				String deviceName = myDeviceFragment.getString(R.string.device)
						+ deviceInfo.getUdid().substring(
								deviceInfo.getUdid().length() - 4);
				tvDeviceName.setText(deviceName);
			}

			// A null or empty URL keeps the default head image set above; otherwise it is loaded
			// with that image as placeholder.
			if (deviceInfo.getAvatarURL() != null
					&& !deviceInfo.getAvatarURL().equals("")) {
				ImageLoaderUtils.getInstance()
						.getImgFromNetByUrl(deviceInfo.getAvatarURL(),
								ivDevice, R.drawable.im_device_head);
			}

			// current_udid must be non-null here; the matching page gets the selected mark.
			if (myDeviceFragment.current_udid.equals(deviceInfo.getUdid())) {
				iv_select.setImageResource(R.drawable.device_icon_select2);
			} else {
				iv_select.setImageResource(R.drawable.device_icon_select1);
			}
			// Tapping the settings area stores this device's udid and appkey, makes it the current
			// device, moves it to the front and refreshes all pages. The mark changed is this page's.
			final ImageView pageSelect = iv_select;
			rl_set.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferencesHelper.setUdId(activity,
							deviceInfo.getUdid());
					String udiString = deviceInfo.getUdid();
					if (myDeviceFragment.myDeviceBean != null&& myDeviceFragment.myDeviceBean.getSet() != null) {
						for (MyDeviceBean.Udid udid : myDeviceFragment.myDeviceBean
								.getSet()) {
							if (udiString.equals(udid.getUdid())) {
								SharedPreferencesHelper.setDeviceAppkey(activity,
										udid.getdAppkey());
								break;
							}
						}
					}
					myDeviceFragment.current_udid = deviceInfo.getUdid();
					// 判断我的设备是否选中
					if (myDeviceFragment.current_udid.equals(deviceInfo.getUdid())) {
						pageSelect.setImageResource(R.drawable.device_icon_select2);
						//排序
						sortData(pos);
					} else {
						pageSelect.setImageResource(R.drawable.device_icon_select1);
					}
					// Refreshing also requires the activity to be a HomeActivity, because of the
					// cast below.
					if(myDeviceFragment!= null && myDeviceFragment.adapter!=null){
						myDeviceFragment.adapter.notifyDataSetChanged();
						((HomeActivity)activity).updateDeviceStatus();
					}
					
				}
			});

		}
		// The same view instance is returned as the page key, which isViewFromObject compares by
		// identity.
		return mListViews.get(pos);
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Every page view must contain all of these ids; the add page uses the same layout and hides
	 * the parts it does not need.
	 */
	private void initView(View view) {
		ivDevice = (CircleImageView) view.findViewById(R.id.ivDevice);
		ivDevice.setBorderWidth(10);
		view_offline = (CircleImageView) view.findViewById(R.id.view_offline);
		view_offline.setBorderWidth(0);
		rl_set = (RelativeLayout) view.findViewById(R.id.rl_set);
		iv_select = (ImageView) view.findViewById(R.id.iv_select);
		iv_set = (ImageView) view.findViewById(R.id.iv_set);
		iv_status = (ImageView) view.findViewById(R.id.iv_status);
		iv_battery = (ImageView) view.findViewById(R.id.iv_battery);
		tvDeviceName = (TextView) view.findViewById(R.id.tvDeviceName);
		ivDeviceAdd = (ImageView) view.findViewById(R.id.ivDeviceAdd);
	}

	/**
	 * Keeps the page position from bind time; it is checked again against devInfoList when
	 * clicked, because the list may have shrunk.
	 */
	class ViewClick implements View.OnClickListener {
		private int pos;

		public ViewClick(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ivDeviceAdd:
				if (myDeviceFragment == null) {
					return;
				}
				Intent intent = new Intent(activity,
						AddNewDeviceActivity.class);
				// Started from the fragment with request code 1000, so the result goes back to the
				// fragment.
				myDeviceFragment.startActivityForResult(intent, 1000);
				activity.rightToLeft();
				break;
			// 点击设备跳转到设备界面
			case R.id.ivDevice:
			case R.id.iv_set: // 设置
			case R.id.iv_battery: // 电池电量
			case R.id.iv_status: // 在线离线
			case R.id.view_offline: // view层点击
				// Guards against a position that no longer exists in devInfoList, asking the user
				// to select the device again.
				if (myDeviceFragment == null
						|| myDeviceFragment.devInfoList == null
						|| pos >= myDeviceFragment.devInfoList.size()) {
					Toaster.showShortToast(activity, "请重新选择设备");
					return;
				}
				Intent intentinfo = new Intent(activity
						, DeviceInfoActivity.class);
				// The appkey extra is added only when myDeviceBean has a matching udid; the udid
				// extra is always added.
				if (myDeviceFragment.myDeviceBean != null&& myDeviceFragment.myDeviceBean.getSet() != null) {
					for (MyDeviceBean.Udid udid : myDeviceFragment.myDeviceBean.getSet()) {
						if (myDeviceFragment.devInfoList.get(pos).getUdid()
								.equals(udid.getUdid())) {
							intentinfo.putExtra("dAppkey", udid.getdAppkey());
							break;
						}
					}
				}
				intentinfo.putExtra("udid",
						myDeviceFragment.devInfoList.get(pos).getUdid());
				myDeviceFragment.startActivityForResult(intentinfo, 1000);
				activity.rightToLeft();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 得到图标
	 * 
	 * @param resourceName 资源名
	 * @return 资源id，找不到时为离线电量图标
	 */
	private int getResourceByReflect(String resourceName) {
		int i = 0;
		try {
			// Looks up the public static int in R.drawable by name; the argument to getInt is
			// ignored for a static field.
			Field field = R.drawable.class.getField(resourceName);
			i = field.getInt(field.getName());
		} catch (Exception e) {
			// An unknown name, such as a level outside the drawable set, falls back to the off
			// icon.
			i = R.drawable.icon_battery_off;
		}
		return i;
	}

	/**
	 * 交换数组，把选中的设备放到最前面
	 */
	public void sortData(int position) {
		// The fragment's list is copied so that removing from it leaves the original untouched.
		List<DeviceInfoBean.DeviceInfo> tempList = new ArrayList<DeviceInfoBean.DeviceInfo>();
		tempList.addAll(myDeviceFragment.devInfoList);
		// An empty list returns early, before dataList is cleared.
		if (tempList.size() == 0) {
			return;
		}
		dataList.clear();
		// Moves the chosen device to the front and keeps the others in order, e.g. [A,B,C,D] with
		// position 2 becomes [C,A,B,D]; position must be below the size.
		dataList.add(tempList.get(position));
		tempList.remove(position);
		for (Iterator<DeviceInfoBean.DeviceInfo> iterator = tempList.iterator(); iterator.hasNext();) {
			DeviceInfoBean.DeviceInfo deviceInfo = iterator.next();
			dataList.add(deviceInfo);
		}
		// The fragment receives the reused dataList instance.
		myDeviceFragment.sortListData(dataList);
	}
}
