package tsou.lib.activity;

/**
 * 按栏目类型搜索的结果列表
 */
public class SettingSearchListActivity extends TsouListActivity {
}
