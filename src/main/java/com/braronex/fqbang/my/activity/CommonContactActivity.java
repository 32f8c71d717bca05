/*
 * Collects two emergency contacts, each with a relationship label, a name and a phone, plus the
 * weixin and qq values, and posts them through GetLines under the current user id. Relationship
 * labels come from a four-entry list shown in a dialog that initdialog recreates each time a row's
 * label or icon is tapped. A row's name and number can also be filled from the system contacts
 * app: onClick starts the picker with request code 0 or 1, and onActivityResult uses that code to
 * pick the row and getPhoneContacts to read the contact. Submitting checks every field and both
 * numbers before the JSON is built and sent.
 */
package com.braronex.fqbang.my.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.adapter.SpannerAdapter;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.bean.GetLines;
import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.utils.RegexUtil;
import com.braronex.fqbang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 紧急联系人
 */

public class CommonContactActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Held as a TextView; the relationship dialog writes the chosen label into it, as it does for
     * et_spouse_between.
     */
    private TextView et_friends_between;
    private EditText et_friends_name;
    private EditText et_friends_phone;
    private TextView et_spouse_between;
    private EditText et_spouse_name;
    private EditText et_spouse_phone;
    /**
     * et_userweixin and et_userqq are both required: submitting is refused while either is blank
     * after trimming.
     */
    private EditText et_userweixin;
    private EditText et_userqq;
    private ImageView iv_friends_more;
    private ImageView iv_spouse_more;
    private Button btn_lines_look;
    private ImageView iv_friends;
    private ImageView iv_spouse;
    private ImageView iv_credit_back;
    /**
     * Relationship labels used by both rows' dialogs; an entry changed here changes the choices
     * for both contacts.
     */
    private List<String> list = new ArrayList<>();
    private RecyclerView rv_spanner_dialog;
    /**
     * Replaced by initdialog before each show in onClick, so the click listener closes the dialog
     * that is currently open.
     */
    private AlertDialog alertDialog;

    @Override
    protected int setContentView() {
        // Layout resource for this screen; each id looked up in findViews must be present in it.
        return R.layout.activity_common_contact;
    }

    @Override
    protected void findViews() {
        et_friends_between = (TextView) findViewById(R.id.et_friends_between);
        iv_friends = (ImageView) findViewById(R.id.iv_friends);
        et_friends_name = (EditText) findViewById(R.id.et_friends_name);
        iv_friends_more = (ImageView) findViewById(R.id.iv_friends_more);
        et_friends_phone = (EditText) findViewById(R.id.et_friends_phone);
        et_spouse_between = (TextView) findViewById(R.id.et_spouse_between);
        iv_spouse = (ImageView) findViewById(R.id.iv_spouse);
        et_spouse_name = (EditText) findViewById(R.id.et_spouse_name);
        iv_spouse_more = (ImageView) findViewById(R.id.iv_spouse_more);
        et_spouse_phone = (EditText) findViewById(R.id.et_spouse_phone);
        et_userweixin = (EditText) findViewById(R.id.et_userweixin);
        et_userqq = (EditText) findViewById(R.id.et_userqq);
        btn_lines_look = (Button) findViewById(R.id.btn_lines_look);
        iv_credit_back = (ImageView) findViewById(R.id.iv_credit_back);
        // The dialog lists labels in this order, and a click at position p reads list.get(p), so
        // position 3 gives 配偶.
        list.add("父亲");
        list.add("母亲");
        list.add("朋友");
        list.add("配偶");
    }

    @Override
    protected void setListensers() {
        // Each view routes to onClick, which switches on its id; a new view needs a case there to
        // react to taps.
        et_friends_between.setOnClickListener(this);
        et_spouse_between.setOnClickListener(this);
        iv_friends_more.setOnClickListener(this);
        iv_spouse_more.setOnClickListener(this);
        btn_lines_look.setOnClickListener(this);
        iv_friends.setOnClickListener(this);
        iv_spouse.setOnClickListener(this);
        iv_credit_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_lines_look:
                // Values are trimmed, so text of only spaces fails the emptiness check below.
                String FBetween1 = et_friends_between.getText().toString().trim();
                String FName1 = et_friends_name.getText().toString().trim();
                String FPhone1 = et_friends_phone.getText().toString().trim();
                String FBetween2 = et_spouse_between.getText().toString().trim();
                String FName2 = et_spouse_name.getText().toString().trim();
                String FPhone2 = et_spouse_phone.getText().toString().trim();
                String weixin = et_userweixin.getText().toString().trim();
                String qq = et_userqq.getText().toString().trim();
                // All eight values, the weixin and qq ones included, must be non-empty; otherwise
                // the fill-in toast shows and nothing is sent.
                if (!TextUtils.isEmpty(FBetween1) && !TextUtils.isEmpty(FName1) && !TextUtils.isEmpty(FPhone1) &&
                        !TextUtils.isEmpty(FBetween2) && !TextUtils.isEmpty(FName2) && !TextUtils.isEmpty(FPhone2) &&
                        !TextUtils.isEmpty(weixin) && !TextUtils.isEmpty(qq)) {
                    // The first row's number is checked before the second's, and both failures
                    // share one toast text.
                    if (RegexUtil.isMobile(FPhone1)) {
                        if (RegexUtil.isMobile(FPhone2)) {

                            try {

                                // The array holds the first row's object, then the second's, each
                                // with relationship, emergency_person and emergency_mobile.
                                JSONArray jsonArray = new JSONArray();
                                JSONObject jsonObject1 = new JSONObject();

                                jsonObject1.put("relationship", FBetween1);
                                jsonObject1.put("emergency_person", FName1);
                                jsonObject1.put("emergency_mobile", FPhone1);
                                jsonArray.put(jsonObject1);
                                JSONObject jsonObject2 = new JSONObject();
                                jsonObject2.put("relationship", FBetween2);
                                jsonObject2.put("emergency_person", FName2);
                                jsonObject2.put("emergency_mobile", FPhone2);
                                jsonArray.put(jsonObject2);
                                System.out.println("紧急联系人jsonObject：" + jsonArray.toString());
                                String detailed_information = jsonArray.toString();

                                // The weixin and qq values travel as separate arguments, not
                                // inside the contact array.
                                initlines(detailed_information,weixin,qq);

                            } catch (JSONException e) {
                                // A JSONException only prints its trace; no request is made and no
                                // toast is shown.
                                e.printStackTrace();
                            }

                        } else {
                            ToastUtil.showToast(this, "不是合法的手机号码！");
                        }

                    } else {
                        ToastUtil.showToast(this, "不是合法的手机号码！");
                    }
                } else {
                    ToastUtil.showToast(this, "请填写完整信息！");
                }

                break;
            case R.id.et_friends_between:
            case R.id.iv_friends:
                // initdialog must precede show because it assigns alertDialog, which stays null
                // until the first open.
                initdialog(et_friends_between, list);
                alertDialog.show();
                break;
            case R.id.et_spouse_between:
            case R.id.iv_spouse:
                // Bound to et_spouse_between, so the choice affects only the second row.
                initdialog(et_spouse_between, list);
                alertDialog.show();
                break;

            case R.id.iv_credit_back:
                finish();
                break;
            case R.id.iv_friends_more:
//动态获取通讯录权限，跳转系统通讯录
                if (Build.VERSION.SDK_INT >= 23) {
                    Uri uri;
                    Intent intent;
                    int contactsPermission = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_CONTACTS);
                    // Without READ_CONTACTS only the permission request (code 0) is made on this
                    // tap; the picker is not started.
                    if (contactsPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                                0);
                    } else {
                        uri = ContactsContract.Contacts.CONTENT_URI;
                        intent = new Intent(Intent.ACTION_PICK, uri);
                        startActivityForResult(intent, 0);
                    }
                } else {
                    // Below API 23 the permission comes with installation, so the picker opens
                    // directly.
                    Uri uri = ContactsContract.Contacts.CONTENT_URI;
                    Intent intent = new Intent(Intent.ACTION_PICK, uri);
                    startActivityForResult(intent, 0);
                }

                break;
            case R.id.iv_spouse_more:
                //动态获取通讯录权限，跳转系统通讯录
                if (Build.VERSION.SDK_INT >= 23) {
                    Uri uri;
                    Intent intent;
                    int contactsPermission = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_CONTACTS);
                    // Mirrors the first row with code 1, for both the permission request and the
                    // picker, so the pick lands in the second row.
                    if (contactsPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                                1);
                    } else {
                        uri = ContactsContract.Contacts.CONTENT_URI;
                        intent = new Intent(Intent.ACTION_PICK, uri);
                        startActivityForResult(intent, 1);
                    }
                } else {
                    Uri uri = ContactsContract.Contacts.CONTENT_URI;
                    Intent intent = new Intent(Intent.ACTION_PICK, uri);
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    /**
     * Posts customer_id, qq, vchat and detailed_information as strings; the weixin value goes out
     * under the key vchat, and the contact array is sent as JSON text rather than as a nested
     * array.
     */
    private void initlines(String detailed_information, String weixin,String qq) {
        try {
            // customer_id is read from the stored user id, not entered on this screen.
            String userId = QuJingUserUtil.getUserId(this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", userId);
            jsonObject.put("qq", qq);
            jsonObject.put("vchat", weixin);
            jsonObject.put("detailed_information", detailed_information);
            GetLines getLines = new GetLines(this);
            // Success closes the screen; onFailure is empty, so after a failure the form stays as
            // entered and this class shows no message.
            getLines.getLines(jsonObject, null, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean result) {
                    finish();
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not examined; a cancelled pick that returns no data Intent is skipped by
        // the null checks.
        switch (requestCode) {
            //拿到之前设置的要返回地址的标签，此处为朋友
            case 0:
                if (data != null) {
                    Uri uri = data.getData();
                    String[] contacts = getPhoneContacts(uri);
                    System.out.println("返回地址："+"uri:"+uri);

                    // Removes spaces and hyphens after trimming, so " 12 34-56 " is stored as
                    // "123456".
                    String phone2Test = contacts[1].trim().replace(" ", "").replace("-", "");

                    System.out.println("返回手机号12：" + phone2Test);
                    et_friends_name.setText(contacts[0]);
                    et_friends_phone.setText(phone2Test);
                }
                break;
            case 1:
                //拿到之前设置的要返回地址的标签，此处为配偶
                if (data != null) {
                    Uri uri = data.getData();
                    String[] contacts = getPhoneContacts(uri);
                    // Same cleanup as the first row, split into two steps with an identical
                    // result.
                    String phone2 = contacts[1].trim().replace(" ", "");
                    String phone2Test = phone2.replace("-", "");
                    System.out.println("返回手机号23：" + phone2Test);
                    et_spouse_name.setText(contacts[0]);
                    et_spouse_phone.setText(phone2Test);
                }
                break;
        }
    }

    /**
     * Returns {name, number}: the display name and _ID come from the first row of the picked
     * contact URI, and the number from the first phone row whose CONTACT_ID equals that _ID;
     * returns null when the contact query gives no cursor.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        // 得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        // 取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            // 取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract
                    .PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            // 取得电话号码
            String contactId = cursor.getString(cursor.getColumnIndex
                    (ContactsContract.Contacts._ID));

            // When a contact has several numbers, the first row this query returns is the one
            // used.
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            if (phone != null) {
                // "data1" is the column behind CommonDataKinds.Phone.NUMBER. A contact without a
                // number has no phone row, and its number is left empty.
                contact[1] = phone.moveToFirst() ? phone.getString(phone.getColumnIndex("data1")) : "";

            }
            phone.close();
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

    /**
     * Builds the picker without showing it: a vertical label list whose click writes the label
     * into tv_msg and dismisses the dialog, reading the list parameter rather than the field.
     */
    private void initdialog(final TextView tv_msg, List<String> list) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.spanner_layout, null);
        rv_spanner_dialog = (RecyclerView) inflate.findViewById(R.id.rv_spanner_dialog);
        rv_spanner_dialog.setLayoutManager(new LinearLayoutManager(mContext));
        SpannerAdapter adapter = new SpannerAdapter(mContext, list);
        rv_spanner_dialog.setAdapter(adapter);
        adapter.setmOnclickListener(new SpannerAdapter.OnclickListener() {
            @Override
            public void OnBtnClick(View view, int position) {
                // position indexes the same list passed to SpannerAdapter, so the written label is
                // the one tapped.
                String msg = list.get(position);
                tv_msg.setText(msg);

                alertDialog.dismiss();
            }
        });

        dialog.setView(inflate);
        alertDialog = dialog.create();
    }
}
