/*
 * Turns either typed text or one of six category icons into a search keyword, stored in the shared
 * AppShareData.str. It then opens a place search in the Baidu Map app around the stored
 * coordinates. If building or starting that map intent throws, a dialog offers a download through
 * UpdateSoft's download service instead.
 */
package tsou.lib.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.UpdateSoft;

public class MainNearActivity extends TsouProtocolActivity implements View.OnClickListener {
	private Button grabble_bt;//开始搜索按钮
	private EditText grabble_e;
	/**
	 * Category icons; in onClick, each one swaps in a fixed keyword before the same map query is
	 * built.
	 */
	private ImageView gj, ms, jd, jy, yh, yy;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_near);
		initView();
	}
	
	private void initView(){
		mMainTitleView.setText("附近");
		grabble_bt = (Button) findViewById(R.id.grabble_bt);
		grabble_bt.setOnClickListener(this);
		grabble_e = (EditText) findViewById(R.id.grabble_e);
		mMainLeftView.setVisibility(View.GONE);

		gj = (ImageView)findViewById(R.id.ms_gongjiao);
		ms = (ImageView)findViewById(R.id.ms_meishi);
		jd = (ImageView)findViewById(R.id.ms_jiudian);
		jy = (ImageView)findViewById(R.id.ms_jiayou);
		yh = (ImageView)findViewById(R.id.ms_yinhang);
		yy = (ImageView)findViewById(R.id.ms_yiyuan);
		gj.setOnClickListener(this);
		ms.setOnClickListener(this);
		jd.setOnClickListener(this);
		jy.setOnClickListener(this);
		yh.setOnClickListener(this);
		yy.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		try {
			if(v.getId() == R.id.grabble_bt){
				// Blank or whitespace-only input returns here, before any intent is built, so
				// AppShareData.str keeps its previous value.
				if("".equals(grabble_e.getText().toString().trim())) {
					Toast.makeText(mContext, "请输入内容之后再搜索", Toast.LENGTH_SHORT).show();
					return;
				} else {
					AppShareData.str = grabble_e.getText().toString().trim();
				}
			}
			else if (v.getId() == R.id.ms_gongjiao) {
				AppShareData.str = "公交站";
			}
			else if (v.getId() == R.id.ms_jiayou) {
				AppShareData.str = "加油站";
			}
			else if (v.getId() == R.id.ms_jiudian) {
				AppShareData.str = "酒店";
			}
			else if (v.getId() == R.id.ms_meishi) {
				AppShareData.str = "美食";
			}
			else if (v.getId() == R.id.ms_yiyuan) {
				AppShareData.str = "医院";
			}
			else if (v.getId() == R.id.ms_yinhang) {
				AppShareData.str = "银行";
			}
			//调用百度地图客户端
		    intent = Intent.getIntent("intent://map/place/search?" +
	                	"query=" + Uri.encode(AppShareData.str) + "&location="+StaticConstant.latitude+","+StaticConstant.longitude+"&radius=5000" +
	                	"&src=tsou.jingcaizhangshangtongxiang.activity|精彩安庆#Intent;scheme=bdapp;" +
	                	"package=com.baidu.BaiduMap;" +
	                	"end");
			// If no installed app can handle the intent, startActivity throws
			// ActivityNotFoundException, which the catch below turns into the download prompt.
			startActivity(intent); //启动调用
		} catch (Exception e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle("下载提示").setMessage("是否下载百度地图");
			builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int whichButton) {
			mToastShow.show("应用正在下载中...稍后将会安装");
			// The global update flag is cleared before UpdateSoft is built and its download
			// service started.
			TsouConfig.IS_UPDATE = false;
			UpdateSoft soft = new UpdateSoft(MainNearActivity.this, false);
			soft.startDownService();
					}
				}).setNeutralButton(getString(R.string.no), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// The negative button only dismisses the dialog, so nothing is downloaded.
					dialog.cancel();
				}
			}).show();
		}
	} 
}
