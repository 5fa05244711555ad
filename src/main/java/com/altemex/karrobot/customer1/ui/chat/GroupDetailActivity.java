/*
 * Shows a chat group in two sections. The first holds ordinary members followed by an invite cell.
 * The second holds the user's bound devices that are in the group, followed by an add cell and,
 * when at least one device is listed, a remove cell. refresh loads the group from the server, then
 * requests the user's bound udids, and the shared callBack chains that into the device-info
 * request and finally showSections. Devices join and leave under their udid through changeMember,
 * which runs refresh again. Inviting a user first looks the name up through the same callBack.
 */
package com.altemex.karrobot.customer1.ui.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.adapter.GroupMemberAdapter;
import com.altemex.karrobot.customer1.model.DeviceInfoBean;
import com.altemex.karrobot.customer1.model.GroupMemberInfo;
import com.altemex.karrobot.customer1.model.MyDeviceBean;
import com.altemex.karrobot.customer1.model.UserInfoBean;
import com.altemex.karrobot.customer1.ui.BaseActivity;
import com.altemex.karrobot.customer1.ui.DeviceCallBack;
import com.altemex.karrobot.customer1.util.JsonParseUtil;
import com.altemex.karrobot.customer1.util.Toaster;
import com.altemex.karrobot.customer1.util.UserInfoUtils;
import com.altemex.unikar.karlibrary.okhttp.HttpUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * 群详情：群成员（末尾是邀请格）和群设备（我绑定的、在群里的设备，末尾是添加格和移除格）。
 * 设备以 udid 为名加入群组，与用户一样是群成员。
 */
public class GroupDetailActivity extends BaseActivity {
    /**
     * Tags that route responses inside callBack; any other tag is taken as a searched user name.
     */
    private static final String TAG_MY_DEVICES = "my_devices";
    private static final String TAG_DEVICE_INFO = "device_info";
    /**
     * Side length of the square QR bitmap, in pixels.
     */
    private static final int QR_SIZE = 400;

    private String groupId;
    private ListView listView;
    /**
     * Member names from the last refresh; device members appear here under their udid.
     */
    private List<String> groupMembers = new ArrayList<>();
    /**
     * Details of the user's bound devices; kept from the previous load when a device-info response
     * cannot be parsed.
     */
    private List<DeviceInfoBean.DeviceInfo> myDevices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_group_detail);
        listView = (ListView) findViewById(R.id.lv_group_detail);
        groupId = getIntent().getStringExtra("groupId");
        refresh();
    }

    /**
     * 取群成员、我的设备及设备资料，再画两个分区
     */
    private void refresh() {
        try {
            // If loading the group fails, the error is shown and the activity closes, so the
            // device requests never start.
            EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
            setTitle(group.getGroupName());
            groupMembers = group.getMembers();
        } catch (HyphenateException e) {
            Toaster.showShortToast(this, getString(R.string.chat_group_failed, e.getMessage()));
            finish();
            return;
        }
        // The response comes back in callBack under TAG_MY_DEVICES.
        HttpUtils.getMyDevices(this, TAG_MY_DEVICES, UserInfoUtils.getUserInfo(this).getNickName(), callBack);
    }

    private void showSections() {
        List<GroupMemberInfo> members = new ArrayList<>();
        List<GroupMemberInfo> devices = new ArrayList<>();
        // A name that matches one of my devices' udids goes to the device section with that
        // device's display name and avatar. Every other name, including a device bound to someone
        // else, is listed as a plain member with no avatar.
        for (String name : groupMembers) {
            DeviceInfoBean.DeviceInfo device = myDevice(name);
            if (device != null) {
                devices.add(memberInfo(deviceName(device), device.getAvatarURL()));
            } else {
                members.add(memberInfo(name, ""));
            }
        }
        // 邀请格；设备区先是添加格，有设备时再加移除格
        members.add(new GroupMemberInfo());
        devices.add(new GroupMemberInfo());
        if (devices.size() > 1) {
            devices.add(new GroupMemberInfo());
        }
        List<List<GroupMemberInfo>> sections = new ArrayList<>();
        sections.add(members);
        sections.add(devices);
        listView.setAdapter(new GroupMemberAdapter(this, sections));
    }

    private GroupMemberInfo memberInfo(String nickName, String avatarURL) {
        GroupMemberInfo info = new GroupMemberInfo();
        info.setNickName(nickName);
        info.setAvatarURL(avatarURL);
        return info;
    }

    /**
     * Linear search by udid; returns null when the name belongs to none of my devices.
     */
    private DeviceInfoBean.DeviceInfo myDevice(String udid) {
        for (DeviceInfoBean.DeviceInfo device : myDevices) {
            if (device.getUdid().equals(udid)) {
                return device;
            }
        }
        return null;
    }

    /**
     * 设备昵称，没有昵称时为“设备”加 udid 后四位
     */
    private String deviceName(DeviceInfoBean.DeviceInfo device) {
        String udid = device.getUdid();
        // Example: udid ABCDEF123456 with no nickname uses 3456. Math.max keeps a udid shorter
        // than four characters whole instead of giving a negative index.
        return TextUtils.isEmpty(device.getNickName())
                ? getString(R.string.chat_device_name, udid.substring(Math.max(0, udid.length() - 4)))
                : device.getNickName();
    }

    /**
     * 群二维码：内容为群号
     */
    public void showQRDialog() {
        try {
            // The QR content is the group id alone.
            BitMatrix matrix = new QRCodeWriter().encode(groupId, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    // Row-major fill: index y*400+x, black for a set module and white otherwise.
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(bitmap);
            new AlertDialog.Builder(this).setTitle(R.string.chat_qrcode).setView(imageView)
                    .setPositiveButton(R.string.sure, null).show();
        } catch (WriterException e) {
            Toaster.showShortToast(this, getString(R.string.chat_group_failed, e.getMessage()));
        }
    }

    /**
     * 输入用户名，查到这个用户后拉进群
     */
    public void inviteMember() {
        final EditText etName = new EditText(this);
        etName.setHint(R.string.chat_invite_hint);
        new AlertDialog.Builder(this).setTitle(R.string.chat_invite_member).setView(etName)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = etName.getText().toString().trim();
                        // Blank input is ignored. The name is sent as both tag and search term, so
                        // callBack can recover it from the tag.
                        if (!TextUtils.isEmpty(name)) {
                            HttpUtils.searchUserInfo(GroupDetailActivity.this, name, name, callBack);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * 我绑定的、还不在群里的设备
     */
    public void addDevice() {
        List<DeviceInfoBean.DeviceInfo> devices = new ArrayList<>();
        for (DeviceInfoBean.DeviceInfo device : myDevices) {
            // Keeps only devices whose udid is not yet a member.
            if (!groupMembers.contains(device.getUdid())) {
                devices.add(device);
            }
        }
        chooseDevice(devices, true);
    }

    /**
     * 我绑定的、在群里的设备
     */
    public void removeDevice() {
        List<DeviceInfoBean.DeviceInfo> devices = new ArrayList<>();
        for (DeviceInfoBean.DeviceInfo device : myDevices) {
            if (groupMembers.contains(device.getUdid())) {
                devices.add(device);
            }
        }
        chooseDevice(devices, false);
    }

    private void chooseDevice(final List<DeviceInfoBean.DeviceInfo> devices, final boolean add) {
        // With nothing to choose, a toast replaces the dialog.
        if (devices.isEmpty()) {
            Toaster.showShortToast(this, getString(R.string.chat_no_device));
            return;
        }
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = deviceName(devices.get(i));
        }
        new AlertDialog.Builder(this).setTitle(add ? R.string.chat_add_device : R.string.chat_remove_device)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes names and devices alike, since both were filled in the
                        // same order.
                        changeMember(devices.get(which).getUdid(), add);
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * name is a udid when it comes from chooseDevice and a user name when it comes from a search.
     * On success the screen reloads. On failure only a toast is shown and nothing is reloaded.
     */
    private void changeMember(String name, boolean add) {
        try {
            if (add) {
                EMClient.getInstance().groupManager().addUsersToGroup(groupId, new String[]{name});
            } else {
                EMClient.getInstance().groupManager().removeUserFromGroup(groupId, name);
            }
            refresh();
        } catch (HyphenateException e) {
            Toaster.showShortToast(this, getString(R.string.chat_group_failed, e.getMessage()));
        }
    }

    /**
     * tag 为 TAG_MY_DEVICES、TAG_DEVICE_INFO 时是我的设备及其资料，否则是按用户名（tag）查到的用户
     */
    private DeviceCallBack callBack = new DeviceCallBack() {

        @Override
        public void onResponse(Object json, Object tag) {
            // Responses that arrive while the activity is finishing are dropped.
            if (isFinishing()) {
                return;
            }
            if (TAG_MY_DEVICES.equals(tag)) {
                MyDeviceBean bean = JsonParseUtil.json2Object(json.toString(), MyDeviceBean.class);
                List<String> udids = new ArrayList<>();
                // A missing or unparseable set still goes on to the device-info request with an
                // empty udid list, so the sections are still drawn.
                if (bean != null && bean.getSet() != null) {
                    for (MyDeviceBean.Udid udid : bean.getSet()) {
                        udids.add(udid.getUdid());
                    }
                }
                HttpUtils.getDeviceInfo(GroupDetailActivity.this, TAG_DEVICE_INFO, udids, callBack);
                return;
            }
            if (TAG_DEVICE_INFO.equals(tag)) {
                DeviceInfoBean bean = JsonParseUtil.json2Object(json.toString(), DeviceInfoBean.class);
                if (bean != null && bean.getList() != null) {
                    // Otherwise myDevices keeps the previous load, and showSections still runs.
                    myDevices = bean.getList();
                }
                showSections();
                return;
            }
            // Any other tag is the name typed in inviteMember. The user is added under that name
            // only if the search returned at least one entry.
            UserInfoBean bean = JsonParseUtil.json2Object(json.toString(), UserInfoBean.class);
            if (bean != null && bean.getUserInfo() != null && bean.getUserInfo().size() > 0) {
                changeMember(tag.toString(), true);
            } else {
                Toaster.showShortToast(GroupDetailActivity.this, getString(R.string.chat_user_not_found));
            }
        }
    };
}
