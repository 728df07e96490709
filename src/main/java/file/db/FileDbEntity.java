/*
 * A database record for a file event, reported with type "file". On top of the base entity's
 * fields it carries a file id, a retry count, an upload URL and a parameter map, each with plain
 * accessors.
 */
package file.db;

import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodeimpl.db.interf.DbEntity;

import java.util.Map;

public class FileDbEntity extends DbEntity {
    public String fileId;

    public int retryTimes;
    public String url;
    public Map params;

    public FileDbEntity() {
    }

    /**
     * Sets only the inherited rid; every field declared here keeps its default (null references,
     * zero retries).
     */
    public FileDbEntity(String rid) {
        this.rid = rid;
    }

    public String getFileId() {
        return fileId;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
    public int getRetryTimes() {
        return retryTimes;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Map getParams() {
        return params;
    }

    @Override
    public String getType() {
        return "file";
    }

    public void setParams(Map params) {
        this.params = params;
    }

    @Override
    public String toString() {
        // Joins the inherited id, moduleId, eventId and eventTime with this class's fields into
        // one string; eventTime appears under the label startTime.
        return StringUtil.concat("FileDbEntity{",
                "id=",
                this.id,
                ", moduleId='",
                this.moduleId,
                ", eventId='",
                this.eventId,
                ", startTime='",
                this.eventTime,
                ", fileId=",
                this.fileId,
                ", retryTimes=",
                this.retryTimes,
                ", url=",
                this.url,
                ", mParams =",
                this.params,
                '}');
    }
}
