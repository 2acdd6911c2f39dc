/*
 * Serializable holder for one chapter entry: code, name, image URL, click count and score.
 */
package com.galtetor.liangyuan.entity;

import java.io.Serializable;

public class ApiChapterListVo implements Serializable {
    /**
     * The fields are boxed types, so a missing value stays null rather than 0, and callers that
     * unbox must check for null first.
     */
    private Long chapterCode;
    private String chapterName;
    private String chapterImgUrl;
    private Integer clickNum;
    private Float score;
    public void   setChapterCode(Long chapterCode){
        this.chapterCode = chapterCode;
    }
    public Long getChapterCode(){
        return this.chapterCode;
    }
    public void setChapterName(String chapterName){
        this.chapterName = chapterName;
    }
    public String  getChapterName(){
        return this.chapterName;
    }
    public void  setChapterImgUrl(String chapterImgUrl){
        this.chapterImgUrl = chapterImgUrl;
    }
    public String getChapterImgUrl(){
        return this.chapterImgUrl;
    }
    public void setClickNum(Integer clickNum){
        this.clickNum = clickNum;
    }
    public Integer getClickNum(){
        return this.clickNum;
    }
    public void setScore(Float score){
        this.score = score;
    }
    public Float getScore(){
        return this.score;
    }

}
