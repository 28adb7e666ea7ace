/*
 * Shows the details of one public-pool client and lets the user take it on by starting a business
 * entry. initData reads the client id from the intent during initView, and getData then fetches
 * customerView with isPub "1". updateUi copies the reply's info object into the text views and
 * loads the head picture. The header's right view, given a drawable, opens
 * CrmBusinessAddInfoMsgActivity with that client id and the displayed company name.
 */
package com.fenlavex.bsims.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.application.BSApplication;
import com.fenlavex.bsims.model.CrmHighseasClientsResultVO;
import com.fenlavex.bsims.utils.DateUtils;
import com.fenlavex.bsims.utils.HttpClientUtil;
import com.fenlavex.bsims.utils.CommonUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * 客户的公海资料
 */
public class CrmHighseasClientsActivity extends BaseActivity implements View.OnClickListener {
	private Button login;
	/**
	 * 拨打电话
	 */
	private RelativeLayout call;
	/**
	 * 基本信息头像
	 */
	private ImageView basicInfoHeadpic;
	/**
	 * 传真
	 */
	private TextView fax;
	/**
	 * 公司名
	 */
	private TextView companyName;
	/**
	 * 地址
	 */
	private TextView companyAddress;
	/**
	 * 行业
	 */
	private TextView industry;
	/**
	 * 电话号码
	 */
	private TextView phoneNumber;
	/**
	 * 客户级别
	 */
	private TextView level;
	/**
	 * 客户来源
	 */
	private TextView fromWhere;
	/**
	 * 联系类型
	 */
	private TextView addressCode;
	/**
	 * 备注信息
	 */
	private TextView remarkInfo;
	/**
	 * 创建时间
	 */
	private TextView createTime;
	/**
	 * 员工姓名
	 */
	private TextView staffName;
	/**
	 * 员工职位
	 */
	private TextView staffPosition;
	/**
	 * 电话
	 */
	private ImageView callPhone;
	/**
	 * 跳转到地图的按钮
	 */
	private ImageView toMap;

	/**
	 * 公海客户详细资料结果VO对象
	 */
	private CrmHighseasClientsResultVO crmHighseasClientsResultVO;
	/**
	 * 公海客户详细资料VO对象
	 */
	private CrmHighseasClientsResultVO crmHighseasClientsVO;
	private Drawable drawable = null;
	/**
	 * 公海客户详细资料对象的id
	 */
	private String mCid;

	private String lid;


	@Override
	public void baseSetContentView() {
		// The layout is inflated without a parent and then added to the content container provided
		// by the base class.
		View contentView = View.inflate(this, R.layout.crm_highseas_detail_client, null);
		this.mContentLayout.addView(contentView);

		lid = getIntent().getStringExtra("lid");
	}

	@Override
	public void initView() {
		mTitleTv.setText("公海客户");
		// The right header view gets a drawable on its left side. bindViewsListener gives a click
		// listener to this view alone.
		mOkTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.crm_highseas_qiang),null,null,null);
		fax = (TextView) findViewById(R.id.fax);//传真
		companyName = (TextView) findViewById(R.id.company_name);//公司名
		companyAddress = (TextView) findViewById(R.id.company_address);//地址
		phoneNumber = (TextView) findViewById(R.id.phone_number);//电话号
		fromWhere = (TextView) findViewById(R.id.from_where);//客户来源
		remarkInfo = (TextView) findViewById(R.id.remark_info);//备注信息
		createTime = (TextView) findViewById(R.id.create_time);//创建时间
		staffName = (TextView) findViewById(R.id.staff_name);//员工名字
		staffPosition = (TextView) findViewById(R.id.staff_position);//员工职位
		basicInfoHeadpic = (ImageView) findViewById(R.id.basicinfoheadpic);//头像
		initData();
	}

	public void initData() {
		// The client id is read here, inside initView, so initView has to run before getData sends
		// it as cid.
		mCid = getIntent().getStringExtra("cid");
	}

	@Override
	public void updateUi() {
		// The details sit in the reply's info object, itself a CrmHighseasClientsResultVO. This
		// reads crmHighseasClientsResultVO directly, so getData must have succeeded first.
		crmHighseasClientsVO = crmHighseasClientsResultVO.getInfo();
		companyAddress.setText(crmHighseasClientsVO.getAddress());
		phoneNumber.setText(crmHighseasClientsVO.getTel());
		remarkInfo.setText(crmHighseasClientsVO.getRemark());
		// The add time is formatted by DateUtils.parseDateDay and prefixed with the label 创建日期：.
		createTime.setText("创建日期：" +DateUtils.parseDateDay(crmHighseasClientsVO.getAddtime()));
		staffName.setText(crmHighseasClientsVO.getFullname());
		// Department and post are joined with a slash; for example, dname "Sales" and pname "Lead"
		// show as "Sales/Lead".
		staffPosition.setText(crmHighseasClientsVO.getDname() + "/" + crmHighseasClientsVO.getPname());
		companyName.setText(crmHighseasClientsVO.getName());
		fromWhere.setText(crmHighseasClientsVO.getSource());
		fax.setText(crmHighseasClientsVO.getFax());
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = CommonUtils.initImageLoaderOptions();
		imageLoader.displayImage(crmHighseasClientsVO.getHeadpic(), basicInfoHeadpic, options);
	}

	@Override
	public boolean getDataResult() {
		return getData();
	}

	/**
	 * Synchronous GET that returns true only when the parsed reply's code is "200". Any exception
	 * is printed and leaves the result false.
	 */
	private boolean getData() {
		boolean isRet = false;
		// 公海客户详细资料
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("cid",mCid);
			params.put("userid", BSApplication.getInstance().getUserId_2());
			params.put("isPub", "1");
			params.put("ftoken", BSApplication.getInstance().getmCompany());
			String request = HttpClientUtil.getRequest(BSApplication.getInstance().getHttpTitle() + "api.php/Customer/customerView/", params);
			Gson gson = new Gson();
			crmHighseasClientsResultVO = gson.fromJson(request, CrmHighseasClientsResultVO.class);
			isRet = "200".equals(crmHighseasClientsResultVO.getCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRet;
	}

	/**
	 * 监听事件的设置
	 */
	@Override
	public void bindViewsListener() {
		mOkTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txt_comm_head_right :
				setBusiness();
				break;
			default:
				break;
		}
	}

	/**
	 * 领取公海客户的业务
	 */
	public void setBusiness() {
		// Sends addstate "1" and the company name as currently displayed, so it depends on
		// updateUi having filled companyName.
		Intent intent = new Intent();
		intent.putExtra("cid", mCid);//客户的id
		intent.putExtra("addstate", "1");// 添加的状态 ： 从公海添加业务
		intent.putExtra("cname", companyName.getText().toString());
		intent.setClass(this, CrmBusinessAddInfoMsgActivity.class);
		startActivity(intent);
	}

	/**
	 * 设置拨打电话功能
	 */
	public void setPhone() {
		String number = phoneNumber.getText().toString();
		if (number.trim().length() != 0 && isNumeric(number)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel://" + number));
			startActivity(intent);
		} else {
			Toast.makeText(this, "电话号码不符合要求", Toast.LENGTH_SHORT).show();
		}
	}

	// 判断字符串是否全由数字构成
	public boolean isNumeric(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
