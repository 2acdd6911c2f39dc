/*
 * Gathers local storage paths and the server URLs the app calls. Static members build folder paths
 * from the external storage directory and probe mount points for a writable card. Instance fields
 * and methods join DOMAIN, the base URL taken from MyApplication when a Constants object is
 * created, with relative endpoint paths. So every URL getter needs an instance, created after the
 * application instance exists. Arguments are appended as they are, without URL encoding, as path
 * segments or query values.
 */
package com.dorvator.utils;

import android.os.Environment;
import android.util.Log;

import com.galtetor.liangyuan.app.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class Constants {                                                                                                                                       
	/**
	 * Java runs field initialisers in textual order, so DOMAIN is set before the URL fields below
	 * that read it.
	 */
	private String DOMAIN = MyApplication.getInstance().getUrl();
	public static final String SDCARD = Environment.getExternalStorageDirectory().toString();
	public static final String PREFER_FILE_NAME = "liangyuan";
	/**
	 * The storage root followed by /liangyuan; IMG_PATH adds /images beneath it.
	 */
	public static final String DIR_PATH = Constants.SDCARD + "/"
			+ PREFER_FILE_NAME;
	public static final String IMG_PATH = Constants.DIR_PATH + "/" + "images";

	public static final Integer PAGE_SIZE = 20;

	/**
	 * Unlike DIR_PATH this capitalised folder ends with a slash, so a file name can be appended
	 * directly.
	 */
	public static final String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Liangyuan/";
    //镜像存储的根目录
    public static final String fileName2 = Environment
            .getExternalStorageDirectory().getAbsolutePath();

            
	/**
	 * An absolute address that does not depend on DOMAIN.
	 */
	public static final String GET_IMAGE_CODE_URL  = "http://app.elearn.example/elearn_v2/assets/app/captcha.html";
	
	/**
	 * Each endpoint is DOMAIN joined straight to a relative path with no separator added, so it
	 * forms a proper path only if DOMAIN ends with a slash.
	 */
	public final String GET_NEWS = DOMAIN+"news/one/";  //文章管理
	public final String GET_INDEX= DOMAIN+"index";  //视频管理
	public final String GET_CHAPTER= DOMAIN+"course/chapter/one/";  //视频播放
	public final String GET_HOT_COURSES= DOMAIN+"course/hot"; //热门课程
	public final String GET_COURSE =DOMAIN+"course/one/";  //课程管理
	public final String GET_DIRETORY =DOMAIN+"subject/course/directory/";   //课程内容
	public final String GET_SUBJECT_COURSE =DOMAIN+"subject/course/";   //更多课程
	public final String GET_ALBUMS_LIST =DOMAIN+"album/list/";    //专辑列表查询
	public final String GET_SUBJECT_CHILD=DOMAIN+"album/subject/child/"; //专辑学科子分类查询
	public final String GET_ALBUM =DOMAIN+"album/one/";  //专辑查询
	public final String GET_ALBUM_TAB =DOMAIN+"album/tab";  //专辑分类查询
	public final String GET_USER_LOGIN =DOMAIN+"user/login"; //用户登陆
	public final String GET_USER_REGISTRER=DOMAIN+"user/register";//用户注册
	public final String GET_USER_UPDATE_PASSWORD=DOMAIN+"user/update/password";//修改密码
	public final String GET_USER_RESET_PASSWORD=DOMAIN+"user/reset/password";//重设密码
	/**
	 * Yields the same string as resetPasswordEmail below.
	 */
	public final String GET_USER_RESET_PASSWORD_EMAIL=DOMAIN+"user/reset/password/email"; //邮箱重置密码
	public final String PUT_EXAN_PAPER =DOMAIN+"exam/subject/paper"; // 考试试卷权重
	public final String userSaveInfoPaper =DOMAIN+"user/save/info";// 提交信息用户名查询
	public final String userRegisterMail =DOMAIN+"user/register/mail"; //邮箱注册
	public final String resetPasswordEmail =DOMAIN+"user/reset/password/email"; //重置密码
	/**
	 * The method of the same name further down appends the token and subject id to this path.
	 */
	public final  String myExamAvoidApply =DOMAIN+"my/exam/avoid/apply"; //申请免考
	
	
	
	
	 //所有资源根目录
	 public final String getAssetsAndroidBenke(String userCode){
		 // A fixed host rather than DOMAIN, with the user code as the last path segment.
		 return "http://app.elearn.example/elearn_v2/assets/android/benke/"+userCode;
		  
	 }
	 
	 //根据章节查询价格
	public final String chapterPay(int chapterId) {
		// The same path that getPay and getChapterPay build, except that those take a long id.
		return DOMAIN + "course/chapter/pay/" + chapterId;
	}

	//根据分页获取课程信息
	public final String GET_LIST_COURSES (String courseClass,
		String pageNum,String keyword){
     // For example, courseClass "3", pageNum "1" and keyword "java" give DOMAIN +
     // course/list/3/1?keyword=java; a null keyword becomes the text null.
     return DOMAIN + "course/list/" + courseClass + "/" + pageNum + "?keyword=" + keyword;

	}
	//课程管理
	public  String getDirectory(int subjectId, int pageNum,int pageSize) {

		// Segments follow the pattern id/page/size: subjectId 5, page 2 and size 20 give
		// subject/course/directory/5/2/20.
		return DOMAIN + "subject/course/directory/" + subjectId + "/"+ pageNum + "/" + pageSize;
	}
	//根据目录查询章节 
	public String getDirectoryChapter(long id, int pageNum,int pageSize) {

		return DOMAIN + "subject/course/directory/chapter/" + id + "/"+ pageNum + "/" + pageSize;
	}
	
	//课程章节分页
	public String getSubjectCourseChapter(int id, int pageNum, int pageSize) {
		return DOMAIN + "subject/course/chapter/page/" + id + "/"+ pageNum + "/" + pageSize;
	}
	//专辑音频分页
	public String getAlbumListPage(long id, int pageNum,int pageSize) {
		return DOMAIN + "album/list/" + id + "/"+ pageNum + "/" + pageSize;
	}
	
	/** 获取验证码
	 * @param type  -1注册  -2修改密码 -3重设密码
	 * @param mobile  手机号码
	 */
	public String getUserCode(String type, String mobile) {
		// type and mobile become two path segments; the four-argument overload adds rendStr and
		// ticket as query values on the same path.
		return DOMAIN + "user/get/code/" + type + "/" + mobile;
	}
	
	/** 获取验证码
	 * @param type  -1注册  -2修改密码 -3重设密码
	 * @param mobile  手机号码
	 * @param rendStr  验证码
	 */
	public String getUserCode(String type, String mobile,String rendStr,String ticket) {
		// The values are joined as they are, so they must not need URL encoding.
		return DOMAIN + "user/get/code/" + type + "/" + mobile+"?rendStr="+rendStr+"&ticket="+ticket;
	}
	
	/**
	 * 云考试获取试卷,notdonepaper  
	 */
	public String getExamPaper(long examid, String token) {
		return DOMAIN + "exam/paper/" + examid + "/" + token;
	}
	//继续答题查询
	public String examContinue(String token,int examid, int pageNum) {
		return DOMAIN + "my/exam/continue/" + token + "/" + examid + "/" + pageNum;
	}
	//查询用户排名
	public String getMyExamRise(String token,int examid, int pageNum) {
		return DOMAIN + "my/exam/rise/" + token + "/" + examid + "/" + pageNum;
	}
	/**
	 * The same path without the trailing page segment.
	 */
	public String getMyExamRise(String token,int examid) {
		return DOMAIN + "my/exam/rise/" + token + "/" + examid ;
	}
	//查询一场考试状态包括未开始
	public String getExamCan(long examid, String token) {
		return DOMAIN + "exam/can/" + examid + "/" + token;
	}
	
	//查询用户信息user/get/info/user/get/info/认证码
	public  String getUserInfo(String token){
		return DOMAIN + "user/get/info/" + token;
	}
	
	//邮箱获取验证码
	
	public String getUserCodeMail(String mail, String type) {
		// Here type is a path segment and the mail address is a query value.
		return DOMAIN + "user/get/code/" + type + "?mail=" +mail;
	}
	
	/**
	 * 获取sd卡路径
	 */
	//获取sd卡根目录
	public static String getFilePath() {  
        // On the branch taken, /Liangyuan/ with a trailing slash goes after the storage root; the
        // other branch uses the system root directory instead.
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath(); // 获取根目录  
        if(sdDir == null){
        	sdDir = Environment.getRootDirectory().getAbsolutePath() + "/Liangyuan/";
        }else{
        	sdDir = sdDir + "/Liangyuan/";
        }
        return sdDir;
}
	
	public static String getQFilePath() {  
        // Same scheme as getFilePath, but pointing at the DCIM folder.
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath(); // 获取根目录  
        	if(sdDir == null){
        		sdDir = Environment.getRootDirectory().getAbsolutePath() + "/DCIM/";
        	}else{
        		sdDir = sdDir + "/DCIM/";
        	}
        	return sdDir;
       }
	/**
	 * Candidate mount points, always starting with /mnt/sdcard, followed by the mount path from
	 * each dev_mount line of the vold.fstab file. If reading or parsing throws, the trace is
	 * printed and the list gathered so far is returned.
	 */
	private static List<String> getDevMountList() {
	    List<String> out = new ArrayList<String>(10);
	    out.add("/mnt/sdcard");
	    try {
    	    File vold = new File("/system/etc/vold.fstab");
    	    if (vold.exists()) {
    	        try (Scanner scanner = new Scanner(vold)) {
    	            while (scanner.hasNext()) {
    	            	String currentLine = scanner.nextLine();
    	                if (currentLine.startsWith("dev_mount")) {
    	                    String[] lineElements = currentLine.split(" ");
    	                    // The mount path is the third space-separated field; a line with fewer
    	                    // fields throws here and ends the scan through the outer catch.
    	                    String element = lineElements[2];
    
    	                    Log.d("TAG", "Vold: element = " + element);
    
    	                    // Anything from the first colon onward is dropped, so
    	                    // "/mnt/ext_sd:auto" becomes "/mnt/ext_sd".
    	                    if (element.contains(":"))
    	                        element = element.substring(0, element.indexOf(":"));
    
    	                    // Stops /mnt/sdcard, which is already first, from being listed twice.
    	                    if (!element.equals("/mnt/sdcard"))
    	                        out.add(element);
    	                }
    	            }
    	        }
    	    }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    return out;
	}
	
	
	//  получения sd 
	public static String getExternalSdCardPath()
	{
	    // Stays null, and is returned as null, if storage is not mounted and no candidate
	    // qualifies.
	    String path = null;
	    
	    // With primary storage mounted its path is used directly; otherwise the first candidate
	    // that is a writable directory wins, in list order.
	    if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
	    {
	    	   List<String> sdCardPossibleRoot = getDevMountList();
	    	   for(String sdCardPossiblePath : sdCardPossibleRoot)
	   	    {
	   	        File file = new File(sdCardPossiblePath);
	   	        
	   	        if (file.isDirectory() && file.canWrite()) {
	   	            path = file.getAbsolutePath();
	   	            break;
	   	        }
	   	    }
	    }else{
	    	path = Environment.getExternalStorageDirectory().getPath();
	    }
	    Log.d("TAG", "getExternalSdCardPath: path = " + path);
	    return path;
	}
	
	// 根据章节查询价格
	public String getPay(long catalogid) {
		return DOMAIN + "course/chapter/pay/" + catalogid;
	}
	//每场考试最高的成绩
	public String getExamScore(String token, int examid) {
        // The one-argument overload below leaves out the examid segment.
        return DOMAIN+"my/exam/score/"+token+"/"+examid;
    }
	//每场考试最高的成绩
		public String getExamScore(String token) {
	        return DOMAIN+"my/exam/score/"+token;
	    }
	//我的历次考试
	public String getRecord(String token, long subjectid) {
		return DOMAIN + "my/exam/record/" + token + "/" + subjectid;
	}
	/**
	 * The same path as above without the subject id segment.
	 */
	public String getRecord(String token) {
		return DOMAIN + "my/exam/record/" + token;
	}
	
	//根据章节查询价格
	public String getChapterPay(long chapterid) {
		return DOMAIN + "course/chapter/pay/" + chapterid;
	}
	
	//查看答疑详情
	public String getOpinion(String userCode,long courseCode) {
		return DOMAIN + "opinion/" + userCode + "/" +courseCode;
		
	}
	
	//提交学生答疑问题
	public String submitOpinion() {
		return DOMAIN + "submit/opinion";
		
	}
	
	//提交论文题目
	public  String getMyExamPick(String token,int subjectid) {
		return DOMAIN+"my/exam/get/pick/citation/"+token+"/"+subjectid;
	}
	
	//论文考试规则
	public  String subjectExamRule(int collegeid) {
		return DOMAIN+"subject/exam/rule/"+collegeid;
	}
	
	//获取论文选题考试信息(只含未选择的)
	public  String getMyExamToPick(String token,int subjectid) {
		// Unlike getMyExamPick, this path ends with a trailing slash after the subject id.
		return DOMAIN+"my/exam/to/pick/citation/"+token+"/"+subjectid+"/";
	}
	public  String submitUserCitationName() {
		return DOMAIN+"user/save/citation/name";
	}
	//查询学生选题列表(我和我的同学)
	public  String getMyExamPickPassCitation(String token,int subjectid,int page) {
		// The page number is the last segment and is followed by a slash, as in getMyPickPraise.
		return DOMAIN+"my/exam/pick/pass/citation/"+token+"/"+subjectid+"/"+page+"/";
	}
	
	//查询我的毕业论文
	public  String getMyExamPickGraduation(String token,int subjectid) {
		return DOMAIN+"my/exam/pick/graduation/"+token+"/"+subjectid;
	}
	//点赞论文列表
	public  String getMyPickPraise(String token,int subjectid,int page) {
		return DOMAIN+"my/exam/pick/praise/citation/"+token+"/"+subjectid+"/"+page+"/";
	}
	//查询用户的课程总数
	public  String getMyExamSubjectCourse(String token,int subjectid){
		return DOMAIN+"my/exam/subject/course/count/"+token+"/"+subjectid;
	}
	//查询用户的可免考次数
	public String myExamAvoidApply(String token ,int subjectid) {
		// The myExamAvoidApply field's path with the token and subject id added.
		return DOMAIN + "my/exam/avoid/apply/" + token + "/" + subjectid;
	}
	//申请免考
	public String submitExamAvoidApply() {
		return DOMAIN + "my/exam/avoid/apply/submit";
	}
	//论文上传
	public String submitExamPickCitation() {
		return DOMAIN + "my/exam/pick/citation/subject";
	}
	
}
