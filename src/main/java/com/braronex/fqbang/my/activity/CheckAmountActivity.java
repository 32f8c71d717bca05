/*
 * Collects the customer's name and ID card number plus two emergency contacts, each with a
 * relationship label, a name and a phone, and posts them in one request. A relationship is picked
 * from a four-entry list in a dialog that initdialog rebuilds each time it is opened. A contact's
 * name and number can instead be filled from the system contacts app: onClick starts the picker
 * with request code 0 for the first row or 1 for the second, and onActivityResult uses that code
 * to choose which row getPhoneContacts' result fills. Submitting checks every field and both
 * numbers, packs the two contacts into a JSON array string and hands it to initlines with the
 * customer fields.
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
 * 授信额度
 */

public class CheckAmountActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_customer_name;
    private EditText et_customer_idcard;
    /**
     * Held as a TextView; in this class its text is set by a choice from the relationship dialog.
     */
    private TextView et_friends_between;
    private EditText et_friends_name;
    private EditText et_friends_phone;
    private TextView et_spouse_between;
    private EditText et_spouse_name;
    private EditText et_spouse_phone;
    /**
     * Starts the contacts picker for the first row with request code 0; iv_spouse_more does the
     * same for the second row with code 1.
     */
    private ImageView iv_friends_more;
    private ImageView iv_spouse_more;
    private Button btn_lines_look;
    /**
     * These icons open the same relationship dialog as tapping et_friends_between and
     * et_spouse_between.
     */
    private ImageView iv_friends;
    private ImageView iv_spouse;
    private ImageView iv_credit_back;
    /**
     * Relationship labels shared by both rows' dialogs, so changing an entry changes the choices
     * offered for both contacts.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Reassigned by initdialog on every picker open and shown by onClick right after, so the item
     * listener dismisses the dialog that was just created.
     */
    private AlertDialog alertDialog;
    private RecyclerView rv_spanner_dialog;

    @Override
    protected int setContentView() {
        // Layout resource for this screen; every id looked up in findViews must exist in it.
        return R.layout.activity_check_amount;
    }

    @Override
    protected void findViews() {
        et_customer_name = (EditText) findViewById(R.id.et_customer_name);
        et_customer_idcard = (EditText) findViewById(R.id.et_customer_idcard);
        et_friends_between = (TextView) findViewById(R.id.et_friends_between);
        et_friends_name = (EditText) findViewById(R.id.et_friends_name);
        et_friends_phone = (EditText) findViewById(R.id.et_friends_phone);
        et_spouse_between = (TextView) findViewById(R.id.et_spouse_between);
        et_spouse_name = (EditText) findViewById(R.id.et_spouse_name);
        et_spouse_phone = (EditText) findViewById(R.id.et_spouse_phone);
        iv_friends_more = (ImageView) findViewById(R.id.iv_friends_more);
        iv_spouse_more = (ImageView) findViewById(R.id.iv_spouse_more);
        btn_lines_look = (Button) findViewById(R.id.btn_lines_look);
        iv_friends = (ImageView) findViewById(R.id.iv_friends);
        iv_spouse = (ImageView) findViewById(R.id.iv_spouse);
        iv_credit_back = (ImageView) findViewById(R.id.iv_credit_back);
        // The add order is the row order in the dialog, and a click at position p maps back to
        // list.get(p), so position 2 yields 朋友.
        list.add("父亲");
        list.add("母亲");
        list.add("朋友");
        list.add("配偶");
    }

    @Override
    protected void setListensers() {
        // Every registered view routes to onClick, which branches on the view id; a view added
        // here needs a matching case there or its taps do nothing.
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
                // All eight values are trimmed first, so a field holding only spaces counts as
                // empty in the check below.
                String mName = et_customer_name.getText().toString().trim();
                String mIdCard = et_customer_idcard.getText().toString().trim();
                String FBetween1 = et_friends_between.getText().toString().trim();
                String FName1 = et_friends_name.getText().toString().trim();
                String FPhone1 = et_friends_phone.getText().toString().trim();
                String FBetween2 = et_spouse_between.getText().toString().trim();
                String FName2 = et_spouse_name.getText().toString().trim();
                String FPhone2 = et_spouse_phone.getText().toString().trim();
                // Every field must be non-empty before the phone checks run; a single blank field
                // shows the fill-in toast and nothing is sent.
                if (!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mIdCard) && !TextUtils.isEmpty(FBetween1) &&
                        !TextUtils.isEmpty(FName1) && !TextUtils.isEmpty(FPhone1) && !TextUtils.isEmpty(FBetween2) &&
                        !TextUtils.isEmpty(FName2) && !TextUtils.isEmpty(FPhone2)) {
                    // The first row's number is checked, then the second's; both failures show the
                    // same toast, so the message does not say which number was rejected.
                    if (RegexUtil.isMobile(FPhone1)) {
                        if (RegexUtil.isMobile(FPhone2)) {

                            try {

                                // The array holds two objects, first row then second, each with
                                // relationship, emergency_person and emergency_mobile; label 朋友,
                                // name A and mobile M give an object with those three values at
                                // index 0.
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

                                initlines(mName, mIdCard, detailed_information);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            ToastUtil.showToast(this, "不是合法的手机号码！");
                        }

                    } else {
                        ToastUtil.showToast(this, "不是合法的手机号码！");
                    }

                } else {
                    ToastUtil.showToast(mContext, "请填写完整信息！");
                }

                break;
            // Text and icon open the same dialog; initdialog has to run before show because it
            // assigns alertDialog, which is null until the first open.
            case R.id.et_friends_between:
            case R.id.iv_friends:
                initdialog(et_friends_between, list);
                alertDialog.show();
                break;
            case R.id.et_spouse_between:
            case R.id.iv_spouse:
                // The dialog is bound to et_spouse_between, so a choice made here changes only the
                // second row.
                initdialog(et_spouse_between, list);
                alertDialog.show();
                break;

            case R.id.iv_credit_back:
                finish();
                break;
            case R.id.iv_friends_more:
            {
                // 动态获取通讯录权限，跳转系统通讯录
                if (Build.VERSION.SDK_INT >= 23) {
                    Uri uri;
                    Intent intent;
                    int contactsPermission = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_CONTACTS);
                    // Without READ_CONTACTS this branch only requests the permission with code 0;
                    // the picker is not started on this tap.
                    if (contactsPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                                0);
                    } else {
                        uri = ContactsContract.Contacts.CONTENT_URI;
                        intent = new Intent(Intent.ACTION_PICK, uri);
                        // Request code 0 is what onActivityResult reads to fill the first row.
                        startActivityForResult(intent, 0);
                    }
                } else {
                    // Below API 23 permissions are granted at install time, so the picker starts
                    // without a runtime check.
                    Uri uri = ContactsContract.Contacts.CONTENT_URI;
                    Intent intent = new Intent(Intent.ACTION_PICK, uri);
                    startActivityForResult(intent, 0);
                }
                break;
            }
            case R.id.iv_spouse_more:
            {
                //动态获取通讯录权限，跳转系统通讯录
                if (Build.VERSION.SDK_INT >= 23) {
                    Uri uri;
                    Intent intent;
                    int contactsPermission = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_CONTACTS);
                    // Same flow as the first row, but code 1 is used for both the permission
                    // request and the picker, so the result fills the second row.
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not examined; a return with no data Intent, as from a cancelled pick, is
        // skipped by the null checks.
        switch (requestCode) {
            //拿到之前设置的要返回地址的标签，此处为朋友
            case 0:
                if (data != null) {
                    Uri uri = data.getData();
                    String[] contacts = getPhoneContacts(uri);
                    // Spaces and hyphens are removed after trimming, so " 12 34-56 " becomes
                    // "123456" before it is placed in the phone field.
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
                    // Same cleanup as the first row, done in two steps with the same result.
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
     * Returns {name, number} for the picked contact: the name from the first row of the picked
     * URI, the number from the first phone row whose CONTACT_ID equals that contact's _ID; returns
     * null when the contact query yields no cursor.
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

            // With several numbers on one contact, only the first row this query returns is used.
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
     * Builds but does not show the picker: a vertical list of labels whose click writes the chosen
     * label into tv_msg and closes the dialog; the list parameter, not the field, is what the
     * adapter and listener read.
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
                // position indexes the same list given to the adapter, so the shown label and the
                // written label match.
                String msg = list.get(position);
                tv_msg.setText(msg);

                alertDialog.dismiss();
            }
        });

        dialog.setView(inflate);
        alertDialog = dialog.create();
    }

    /**
     * Sends the request through GetLines. Every value is a string, and detailed_information is
     * nested as JSON text, not as an array. A successful post closes this screen.
     */
    private void initlines(String username, String id_card, String detailed_information) {
        try {
            // customer_id comes from the stored user id, not from the form.
            String userId = QuJingUserUtil.getUserId(this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", userId);
            jsonObject.put("username", username);
            jsonObject.put("id_card", id_card);
            jsonObject.put("detailed_information", detailed_information);
            GetLines getLines = new GetLines(this);
            // onFailure is empty, so a failed post leaves the screen open with the form as entered
            // and no message from this class.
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
}
