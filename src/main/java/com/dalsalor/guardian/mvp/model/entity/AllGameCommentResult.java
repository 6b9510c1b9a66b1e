/*
 * Parsed form of the getComments answer: code and msg beside a Result wrapper whose own data field
 * holds the Comment list, so the list is reached as getData().getData(). Comment is also reused by
 * GameCommentResult and CommentItem.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

/**
 * Answer of getComments: one page of a game's comments.
 */
public class AllGameCommentResult {
    private int code;
    private String msg;
    private Result data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Result getData() {
        return data;
    }

    public static class Result {
        private List<Comment> data;

        public List<Comment> getData() {
            return data;
        }

        public static class Comment {
            private String id;
            private String nickname;
            private String icon;
            private String star;
            private String content;
            private String time;
            /**
             * A primitive, so an answer without a count leaves 0; setLikeCount lets the count
             * change after parsing.
             */
            private int likeCount;
            /**
             * Null when the answer omits it; the entries are kept as plain strings.
             */
            private List<String> imglist;

            public String getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getIcon() {
                return icon;
            }

            public String getContent() {
                return content;
            }

            public String getTime() {
                return time;
            }

            public int getLikeCount() {
                return likeCount;
            }

            public void setLikeCount(int likeCount) {
                this.likeCount = likeCount;
            }

            public List<String> getImglist() {
                return imglist;
            }
        }
    }
}
