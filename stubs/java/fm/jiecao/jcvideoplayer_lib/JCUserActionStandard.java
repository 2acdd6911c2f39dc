/*
 * Stand-in for the JiaoZiVideoPlayer library's JCUserActionStandard (fm.jiecao.jcvideoplayer_lib,
 * replaced as a package): the event codes of the standard player on top of JCUserAction's.
 */
package fm.jiecao.jcvideoplayer_lib;

public interface JCUserActionStandard extends JCUserAction {
	int ON_CLICK_START_THUMB = 101;
	int ON_CLICK_BLANK = 102;
}
