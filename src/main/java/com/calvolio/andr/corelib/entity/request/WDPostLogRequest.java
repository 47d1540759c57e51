/*
 * Two-level holder. The outer record carries a type string and one NewLogInfo, and NewLogInfo
 * carries the id, the exception text and the two paths. Both levels are mutable with null
 * defaults. log stays null until setLog is called, so a reader must check it before use.
 */
package com.calvolio.andr.corelib.entity.request;

/**
 * One uploaded log record: its type and the log it points at. Sent as a JSON list.
 */
public class WDPostLogRequest {
    private String type;
    /**
     * One record holds exactly one log, and it is null until set.
     */
    private NewLogInfo log;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public NewLogInfo getLog() {
        return log;
    }

    public void setLog(NewLogInfo log) {
        this.log = log;
    }

    /**
     * Where the log file was uploaded to (file_path), where it came from (from_path), the id of
     * what it is about and the exception text.
     */
    public static class NewLogInfo {
        private String id;
        private String exception;
        /**
         * The snake_case field names carry into the getters, so getFile_path and getFrom_path keep
         * the underscore.
         */
        private String file_path;
        private String from_path;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getException() {
            return exception;
        }

        public void setException(String exception) {
            this.exception = exception;
        }

        public String getFile_path() {
            return file_path;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }

        public String getFrom_path() {
            return from_path;
        }

        public void setFrom_path(String from_path) {
            this.from_path = from_path;
        }
    }
}
