/*
 * Lets the user add a contact to a client (type "2") or edit an existing one (type "1"), then
 * posts the form to Customer/contactAdd. baseSetContentView reads the mode and ids from the
 * intent. In edit mode getData loads the contact from contactDetail and updateUi copies it into
 * the views bound in initView, so both must have run before updateUi. Taps on the sex, birthday
 * and head-image views open pickers that write back into those views. The save button checks three
 * required fields before commit sends every field plus the head image file, and a "200" reply sets
 * a result for the caller and finishes.
 */
package com.fenlavex.bsims.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.adapter.UploadAdapter;
import com.fenlavex.bsims.application.BSApplication;
import com.fenlavex.bsims.model.ContactDepTabResultVO;
import com.fenlavex.bsims.model.CrmOptionsVO;
import com.fenlavex.bsims.time.ScreenInfo;
import com.fenlavex.bsims.time.WheelMain;
import com.fenlavex.bsims.utils.CommonUtils;
import com.fenlavex.bsims.utils.HttpClientUtil;
import com.fenlavex.bsims.utils.ext.CustomDialog;
import com.fenlavex.bsims.utils.ext.CustomToast;
import com.fenlavex.bsims.view.BSCircleImageView;
import com.fenlavex.bsims.view.BSDialog;
import com.fenlavex.bsims.view.BSUPloadPopWindows;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增/编辑 联系人
 */
public class CrmClientAddContactsActivity extends BaseActivity implements android.view.View.OnClickListener {
    private EditText mEditText01;
    /**
     * Declared as a TextView although named like the inputs. It shows the client name, from the
     * intent in add mode or from the loaded contact in edit mode, and commit never sends it.
     */
    private TextView mEditText02;
    private EditText mEditText03;
    private EditText mEditText04;
    private EditText mEditText05;
    private EditText mEditText06;
    private EditText mEditText07;
    private EditText mEditText08;
    private EditText mEditText09;
    /**
     * Holds the sex text "男" or "女"; commit maps it to the numeric code sent to the server.
     */
    private TextView mTextView01;
    /**
     * textview_02
     */
    private TextView mTextView02;

    /**
     * 备注:
     */
    private EditText remark;

    /**
     * 客户ID
     */
    private String mCid;
    /**
     * 性别
     */
    private String[] array = {"男", "女"};
    private ContactDepTabResultVO contactResultVo;
    private CrmOptionsVO mCrmOptionsVO;

    private List<String> mPicturePathList;

    private UploadAdapter mAdapter;

    private static final int TAKE_PICTURE = 1;
    private static final int RESULT_LOAD_IMAGE = 2;

    private BSDialog mBSDialog;

    private BSDialog mBSDialogSex;

    private LinearLayout mParentView;
    private GridView mGrideviewUpload;
    private BSCircleImageView mAddHeadImg;
    /**
     * Read from the intent only in edit mode. After a successful save, "1" here together with type
     * "1" selects result code 100 instead of 1.
     */
    private String crmEdit = "";
    /**
     * Contact id, read only in edit mode. It is sent to contactDetail to load the record and to
     * contactAdd when saving.
     */
    private String lid = "";
    private String cname = "";
    /**
     * Mode flag from the intent. Every later branch compares it with "1", so any value other than
     * "1" follows the add-mode path.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void baseSetContentView() {
        View.inflate(this, R.layout.crmbusiness_details_addperson, this.mContentLayout);

        // Every other method branches on type, so it has to be set here before they run.
        type = getIntent().getStringExtra("type");
        if (type.equals("2")) {
            mCid = getIntent().getStringExtra("cid");
            cname = getIntent().getStringExtra("cname");
        } else if (type.equals("1")) {
            crmEdit = getIntent().getStringExtra("crmEdit");
            lid = getIntent().getStringExtra("lid");
        }
    }

    @Override
    public boolean getDataResult() {
        // Only edit mode has a record to fetch; add mode has nothing to load and returns true at
        // once.
        if (type.equals("1")) {
            return getData();
        } else {
            return true;
        }

    }

    /**
     * Synchronous GET with the user id, contact id and company token. It returns true only when
     * the parsed reply's code is "200". Any exception, from the network, the parse or a null
     * result, is printed and leaves the result false.
     */
    public boolean getData() {
        boolean isRet = false;
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("userid", BSApplication.getInstance().getUserId_2());
            param.put("lid", lid);
            param.put("ftoken", BSApplication.getInstance().getmCompany());
            Gson gson = new Gson();
            String request = HttpClientUtil.getRequest(BSApplication.getInstance().getHttpTitle() + "api.php/Customer/contactDetail/", param);
            contactResultVo = gson.fromJson(request, ContactDepTabResultVO.class);
            isRet = "200".equals(contactResultVo.getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRet;
    }

    @Override
    public void updateUi() {
        if (type.equals("1")) {
            // Unwraps the reply's payload into the same field, so from here on contactResultVo is
            // the contact itself. commit relies on this when it reads the client id in edit mode.
            contactResultVo = contactResultVo.getArray();
            mEditText01.setText(contactResultVo.getLname());
            mTextView01.setText(contactResultVo.getSex());
            mEditText04.setText(contactResultVo.getPhone());
            mEditText03.setText(contactResultVo.getPost());
            mTextView02.setText(contactResultVo.getBirthday());
            mEditText09.setText(contactResultVo.getHobby());
            mEditText08.setText(contactResultVo.getQq());
            mEditText06.setText(contactResultVo.getWechat());
            mEditText07.setText(contactResultVo.getEmail());
            remark.setText(contactResultVo.getRemark());
            mEditText02.setText(contactResultVo.getCname());
            ImageLoader imageLoader = ImageLoader.getInstance();
            DisplayImageOptions options = CommonUtils.initImageLoaderOptions();
            imageLoader.displayImage(contactResultVo.getLheadpic(), mAddHeadImg, options);
        } else {
            // Add mode has no record, so only the client name passed in the intent is shown.
            mEditText02.setText(getIntent().getStringExtra("cname"));
        }
    }

    @Override
    public void initView() {
        if (type.equals("1")) {
            mTitleTv.setText("编辑联系人");
        } else {
            mTitleTv.setText("新增联系人");
        }
        mOkTv.setText("保存");
        mEditText01 = (EditText) findViewById(R.id.edittext_01);
        mEditText02 = (TextView) findViewById(R.id.edittext_02);
        mEditText03 = (EditText) findViewById(R.id.edittext_03);
        mEditText04 = (EditText) findViewById(R.id.edittext_04);
        mEditText05 = (EditText) findViewById(R.id.edittext_05);
        mEditText06 = (EditText) findViewById(R.id.edittext_06);
        mEditText07 = (EditText) findViewById(R.id.edittext_07);
        mEditText08 = (EditText) findViewById(R.id.edittext_08);
        mEditText09 = (EditText) findViewById(R.id.edittext_09);
        mTextView01 = (TextView) findViewById(R.id.type_content);
        mTextView02 = (TextView) findViewById(R.id.textview_02);
        remark = (EditText) findViewById(R.id.remark);

        //图片
        mAddHeadImg = (BSCircleImageView) findViewById(R.id.add_head);
        initData();
    }

    public void initData() {

    }

    @Override
    public void bindViewsListener() {
        // Only these four views react to taps; commit reads the other inputs directly as text.
        mTextView01.setOnClickListener(this);
        mTextView02.setOnClickListener(this);
        mOkTv.setOnClickListener(this);
        mAddHeadImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sex is chosen from a two-item list, and mTextView01 is passed as the view for the
            // choice. commit later maps that text to a code.
            case R.id.type_content:
                String[] arraySex = {"男", "女"};
                CommonUtils.initSimpleListDialog(this, "请选择性别", arraySex, mTextView01);
                break;
            // This is the header's right view, labelled 保存 in initView. Checks run in the order
            // name, sex, phone, and only the first empty one is reported. For example, a filled
            // name with no sex shows 请选择性别 and nothing is sent. The other fields may stay empty.
            case R.id.txt_comm_head_right:
                if ("".equals(mEditText01.getText().toString())) {
                    CustomToast.showLongToast(CrmClientAddContactsActivity.this, "请填写姓名");
                } else if ("".equals(mTextView01.getText().toString())) {
                    CustomToast.showLongToast(CrmClientAddContactsActivity.this, "请选择性别");
                } else if ("".equals(mEditText04.getText().toString())) {
                    CustomToast.showLongToast(CrmClientAddContactsActivity.this, "请填写电话");
                } else {
                    commit();
                }
                break;
            case R.id.textview_02:
                initDateView();
                break;
            case R.id.add_head:
                // A new popup is built on every tap and replaces mPop. commit and the camera
                // branch of onActivityResult read the image path from whichever popup was created
                // last.
                mPop = new BSUPloadPopWindows(this, mAddHeadImg, null, null, 0);
                break;
            default:
                break;
        }
    }

    private BSUPloadPopWindows mPop;

    CommonUtils.ResultCallback mCallback = new CommonUtils.ResultCallback() {
        @Override
        public void callback(String result, int position) {
        }
    };

    /**
     * 提交数据到服务器
     */
    public void commit() {
        // The dialog is closed again in the failure handler and in both outcomes of the success
        // handler.
        CustomDialog.showProgressDialog(this, "正在提交数据...");
        RequestParams params = new RequestParams();
        try {
            params.put("ftoken", BSApplication.getInstance().getmCompany());
            params.put("userid", BSApplication.getInstance().getUserId_2());
            // Edit mode takes the client id from the loaded contact and adds lid. Add mode sends
            // only the client id passed in the intent.
            if (type.equals("1")) {
                params.put("cid", contactResultVo.getCid());
                params.put("lid", lid);
            } else {
                params.put("cid", mCid);
            }
            params.put("name", mEditText01.getText().toString());
            // Sex is sent as a code: "男" gives "1", "女" gives "2", and any other text gives "0".
            if ("男".equals(mTextView01.getText().toString())) {
                params.put("sex", "1");
            } else if ("女".equals(mTextView01.getText().toString())) {
                params.put("sex", "2");
            } else {
                params.put("sex", "0");
            }
            params.put("phone", mEditText04.getText().toString());
            params.put("post", mEditText03.getText().toString());
            params.put("birthday", mTextView02.getText().toString());
            params.put("hobby", mEditText09.getText().toString());
            params.put("qq", mEditText08.getText().toString());
            params.put("wechat", mEditText06.getText().toString());
            params.put("email", mEditText07.getText().toString());
            params.put("remark", remark.getText().toString());
            // The image file is the last parameter added. If preparing it throws, the catch below
            // prints the trace and the post still goes ahead with the text fields already put.
            File file = CommonUtils.bitmapToString(this, mPop.getFilePath());
            params.put("file", file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String surl = BSApplication.getInstance().getHttpTitle() + "api.php/Customer/contactAdd/";
        AsyncHttpClient client = new AsyncHttpClient();
        // The post is asynchronous, so the form stays on screen until one of the handlers below
        // runs.
        client.post(surl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On an HTTP failure only the dialog is closed; the form stays filled for another
                // try.
                CustomDialog.closeProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                System.out.println(new String(responseBody));
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    String retinfo = (String) jsonObject.get("retinfo");
                    String code = (String)jsonObject.get("code");
                    // Only code "200" closes the screen. Any other code shows the server's retinfo
                    // and keeps the form for correction.
                    if ("200".equals(code)) {
                        CustomToast.showShortToast(CrmClientAddContactsActivity.this, retinfo);
                        // Edit mode opened with crmEdit "1" returns result code 100 with the
                        // boolean extra "aaa" set to true. Every other successful save returns
                        // result code 1 with no extras.
                        if (type.equals("1") && crmEdit.equals("1")) {
                            Intent intent = new Intent();
                            intent.putExtra("aaa", true);
                            setResult(100, intent);
                        } else {
                            Intent intent = new Intent();
                            setResult(1, intent);
                        }
                        finish();
                    } else {
                        CustomToast.showShortToast(CrmClientAddContactsActivity.this, retinfo);
                    }
                    CustomDialog.closeProgressDialog();
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks code or retinfo: the form stays for a retry.
                    e.printStackTrace();
                    CustomDialog.closeProgressDialog();
                    CustomToast.showShortToast(CrmClientAddContactsActivity.this, "网络异常");
                }
            }

        });
    }


    /**
     * 选择出生日期
     */
    public void initDateView() {
        // Builds a wheel date picker seeded with today's date and shows it in a BSDialog.
        // Confirming writes the picker's text into the birthday view and recolours it.
        View view = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(this);
        final WheelMain wheelMain = new WheelMain(view, true);
        // The wheel gets the screen height from ScreenInfo before initDateTimePicker is called.
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January = 0) and is passed on unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        wheelMain.initDateTimePicker(year, month, day);
        mBSDialog = new BSDialog(this, "请选择日期", view, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTextView02.setText(wheelMain.getTime());
                mTextView02.setTextColor(getResources().getColor(R.color.C4));
                mBSDialog.dismiss();
            }

        });
        mBSDialog.show();
    }

    /**
     * 性别选择对话框
     */
    public void initDialogSex() {
        // Shows the entries of array in a ListView inside a BSDialog, and its buttons are hidden
        // after show. Tapping a row writes the sex into mTextView01 and dismisses the dialog.
        List<Map<String, Object>> data = CommonUtils.getListItem(array);
        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.dropdown_one_leve_item, new String[]{"option"}, new int[]{R.id.textview});
        ListView listview = new ListView(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // SimpleAdapter uses the row position as the item id, so id 0 is the first entry
                // of array, "男", and any other row gives "女".
                if (id == 0) {
                    mTextView01.setText("男");
                } else {
                    mTextView01.setText("女");
                }
                mBSDialogSex.dismiss();
            }
        });
        mBSDialogSex = new BSDialog(this, "请选择性别", listview, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTextView02.setTextColor(getResources().getColor(R.color.C4));
                mBSDialogSex.dismiss();
            }

        });
        mBSDialogSex.show();
        mBSDialogSex.setButtonVisible(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are matched by request code. In both branches the head view gets a 70 by 70
        // preview decoded from the image file.
        switch (requestCode) {
            case TAKE_PICTURE:
                // A camera capture into the popup's file path comes back with no data intent, so a
                // null intent is the success case and the file is read from mPop.
                if (resultCode == RESULT_OK && data == null) {
                    File file = new File(mPop.getFilePath());
                    mAddHeadImg.setImageBitmap(CommonUtils.getBitmapFromFile(file, 70, 70));
                }
                break;
            case RESULT_LOAD_IMAGE:
                if (resultCode == RESULT_OK && null != data) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // Resolves the gallery URI to a file path through the MediaStore DATA column.
                    // A null cursor asks the user to pick again and leaves the preview unchanged.
                    Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
                    if (cursor==null){
                        CustomToast.showLongToast(CrmClientAddContactsActivity.this, "请重新选择图片");
                        return;
                    }
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    File file = new File(picturePath);
                    mAddHeadImg.setImageBitmap(CommonUtils.getBitmapFromFile(file,70,70));
                }
                break;
            default:
                break;
        }
    }

}
