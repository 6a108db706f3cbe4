/*
 * Scans codes by feeding camera preview frames to a zxing MultiFormatReader. The camera opens on
 * resume and is released on pause and destroy. The preview starts only when both the camera and
 * the surface exist, so whichever of openCamera and surfaceCreated runs second starts it. The
 * first frame that decodes sets isDone and closes the camera. The result then either opens a web
 * page for http(s) text or shows the text in a result layout.
 */
package tsou.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

import tsou.lib.R;
import tsou.lib.activity.WebViewShow;
import tsou.lib.base.TsouProtocolActivity;

/**
 * 二维码扫描：相机预览帧交给zxing解码
 */
public class MipcaActivityCapture extends TsouProtocolActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private Camera mCamera;
	private SurfaceHolder mHolder;
	/**
	 * Tracks the surface's lifetime, so openCamera knows whether to start the preview now or leave
	 * it to surfaceCreated.
	 */
	private boolean hasSurface;
	/**
	 * Set once a code is decoded; it stops frame handling and keeps onResume from reopening the
	 * camera.
	 */
	private boolean isDone;
	private MultiFormatReader mReader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		mMainTitleView.setText("二维码扫描");
		mMainLeftView.setVisibility(View.VISIBLE);
		mHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		mHolder.addCallback(this);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER trades time per frame for accuracy; CHARACTER_SET makes the decoder read text
		// bytes as UTF-8.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		mReader = new MultiFormatReader();
		mReader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isDone) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		closeCamera();
		super.onDestroy();
	}

	private void openCamera() {
		// Keeps a second call from replacing a camera that is already held.
		if (mCamera != null) {
			return;
		}
		try {
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			mCamera = null;
		}
		if (mCamera == null) {
			mToastShow.show("无法打开相机");
			return;
		}
		mCamera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	private void startPreview() {
		try {
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void closeCamera() {
		if (mCamera != null) {
			// The callback is cleared before stopping and releasing the camera, so no later frames
			// reach onPreviewFrame.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (isDone || data == null || camera == null) {
			return;
		}
		Result result;
		try {
			Camera.Size size = camera.getParameters().getPreviewSize();
			// The crop covers the whole frame (offset 0,0 at full width and height), unmirrored;
			// only the leading width×height luminance bytes are read.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0,
					0, size.width, size.height, false);
			result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (Exception e) {
			// 没有识别出来，等下一帧
			return;
		} finally {
			// Runs after both success and failure, because decodeWithState keeps state between
			// calls.
			mReader.reset();
		}
		showResult(result.getText());
	}

	private void showResult(String text) {
		// Set before closing the camera, so any frame still being delivered is ignored by the
		// guard in onPreviewFrame.
		isDone = true;
		closeCamera();
		String lower = text.trim().toLowerCase();
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			Intent intent = new Intent(mContext, WebViewShow.class);
			intent.putExtra("ExtraTitle", "扫描结果");
			intent.putExtra("ExtraWebUrl", text.trim());
			startActivity(intent);
			finish();
		} else {
			mContainerLayout.removeAllViews();
			setContentView(R.layout.scan_result);
			mMainTitleView.setText("扫描结果");
			((TextView) findViewById(R.id.result)).setText(text);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (mCamera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
