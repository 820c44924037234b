/*
 * Gson model for a folder list response: a STATUS string and a DATA object that wraps a LIST of
 * folders. Each folder carries id, name and colour, all kept as the strings the server sends. The
 * folder setters let callers change an entry after parsing.
 */
package com.torrilin.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DataFolder {

    @SerializedName("STATUS")
    @Expose
    private String STATUS;
    @SerializedName("DATA")
    @Expose
    private FolderData DATA;

    public String getSTATUS() {
        return STATUS;
    }

    public FolderData getDATA() {
        return DATA;
    }

    public static class FolderData {
        @SerializedName("LIST")
        @Expose
        private List<Folder> LIST = new ArrayList<>();

        public List<Folder> getLIST() {
            return LIST;
        }
    }

    public static class Folder {
        @SerializedName("folderId")
        @Expose
        private String folderId;
        @SerializedName("folderName")
        @Expose
        private String folderName;
        @SerializedName("folderColor")
        @Expose
        private String folderColor;

        public String getFolderId() {
            return folderId;
        }

        public void setFolderId(String folderId) {
            this.folderId = folderId;
        }

        public String getFolderName() {
            return folderName;
        }

        public void setFolderName(String folderName) {
            this.folderName = folderName;
        }

        public String getFolderColor() {
            return folderColor;
        }

        public void setFolderColor(String folderColor) {
            this.folderColor = folderColor;
        }
    }
}
