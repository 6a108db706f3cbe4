/*
 * Needs-posting form: the same flow as the posting screen, with its own layout and post type.
 */
package tsou.lib.activity;

import tsou.lib.R;
import tsou.lib.config.TypeConstant;

/**
 * 发布需求：与发帖相同，换布局和类型
 */
public class EditNeedsFbActivity extends EditBBSReport {

	public EditNeedsFbActivity() {
		mLayout = R.layout.needsfb;
		mType = TypeConstant.NEEDS;
	}
}
