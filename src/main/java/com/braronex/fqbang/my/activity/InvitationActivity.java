/*
 * Invite-friends screen. On each resume it posts the user id through GetInvitation and fills the
 * reward balance, invite code, invite link and invite message from the response. The copy button
 * puts the shown link text on the clipboard, and the back icon closes the screen.
 */
package com.braronex.fqbang.my.activity;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.bean.GetInvitation;
import com.braronex.fqbang.my.bean.GetInvitationDataBean;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 邀请好友领金币界面
 */
public class InvitationActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_copy;
    private TextView tv_address_copy;
    private TextView tv_gold_num;
    private TextView tv_invite_code;
    private TextView tv_invitemsg;
    private TextView tv_gold;
    private ImageView iv_invitation_back;
    @Override
    protected int setContentView() {
        return R.layout.activity_invitation;
    }

    @Override
    protected void findViews() {
        btn_copy = (Button) findViewById(R.id.btn_copy);
        tv_address_copy = (TextView) findViewById(R.id.tv_address_copy);
        tv_gold_num = (TextView) findViewById(R.id.tv_gold_num);
        tv_invite_code = (TextView) findViewById(R.id.tv_invite_code);
        tv_invitemsg = (TextView) findViewById(R.id.tv_invitemsg);
        tv_gold = (TextView) findViewById(R.id.tv_gold);
        iv_invitation_back = (ImageView) findViewById(R.id.iv_invitation_back);

    }

    @Override
    protected void setListensers() {
        btn_copy.setOnClickListener(this);
        iv_invitation_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_copy:
                // Copies the link trimmed, exactly as displayed. Before the first successful
                // fetch, that is whatever text the layout starts with, and the success toast still
                // appears.
                String trim = tv_address_copy.getText().toString().trim();
                    if (trim != null) {
                        // android.content.ClipboardManager's setText stores the link as plain text
                        // in the primary clip.
                        ClipboardManager cm = (ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
                        cm.setText(trim);
                        ToastUtil.showToast(this, "复制成功");
                    }
                break;
            case R.id.iv_invitation_back:
                finish();
                break;
        }

    }

    /**
     * The fetch repeats on every resume. On a failed request or null data, the views keep their
     * earlier values.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            String userId = QuJingUserUtil.getUserId(this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id",userId);
            GetInvitation getInvitation = new GetInvitation(this);
            getInvitation.getinvitation(jsonObject, null, true, new BaseNetCallBack<GetInvitationDataBean>() {
                @Override
                public void onFailure(String url, int errorType, int errorCode) {

                }

                @Override
                public void onSuccess(GetInvitationDataBean getInvitationDataBean) {
                    GetInvitationDataBean.DataBean dataBeen = getInvitationDataBean.getData();
                    if (dataBeen!=null){
                        String award_balance = dataBeen.getAward_balance();
                        String invite_code = dataBeen.getInvite_code();
                        String invite_url = dataBeen.getInvite_url();
                        String invitemsg = dataBeen.getInvitemsg();
                        tv_gold_num.setText(award_balance);
                        tv_invite_code.setText(invite_code);
                        tv_address_copy.setText(invite_url);
                        tv_invitemsg.setText(invitemsg);
                        // The 金豆 label is set only once data arrives, next to the award balance.
                        tv_gold.setText("金豆");

                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
}
