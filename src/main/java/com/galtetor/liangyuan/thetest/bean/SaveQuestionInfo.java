package com.galtetor.liangyuan.thetest.bean;

/**
 * One stored answer of the running exam: the question's number and the chosen option's key.
 */
public class SaveQuestionInfo {
    private int seqNum;
    private String answer;

    public SaveQuestionInfo(int seqNum, String answer) {
        this.seqNum = seqNum;
        this.answer = answer;
    }

    public int getSeqNum() {
        return seqNum;
    }

    public String getAnswer() {
        return answer;
    }
}
