/*
 * Plain mutable bean of a task's content, filled field by field by TaskJsonConverter.toTask and
 * read back by its toJson; setters store values as given, with no checks or defaults. Parsed from
 * JSON, a missing string field holds an empty string rather than null, since toTask uses
 * optString.
 */
package co.garrivik.oper.task.model;

/**
 * What a task asks and shows: its type ("app": install the package targetId; "follow": open
 * targetUrl on the network targetFeature), its title, and the images of the SDK's own ads.
 * Image fields hold paths on the maker's server (img/x.png) or full URLs.
 */
public class TaskContent {
    /**
     * TaskActivePresenter.isDone compares this with "app"; any other value, including empty, is
     * treated as a follow task and judged by time open.
     */
    private String taskType;
    private String title;
    private String targetId;
    private String targetUrl;
    private String targetFeature;
    /**
     * Null when the JSON has no or an empty branchIndex; toJson then leaves the key out.
     */
    private BranchInfo branchInfo;
    private String sdkInterStyle;
    /**
     * Both orientations are kept separately; each may be a server path or a full URL, as
     * ImageCacheManager.cache resolves either.
     */
    private String sdkIntersPortraitImg;
    private String sdkIntersLandscapeImg;
    private String sdkNativeStyle;
    private String sdkNativePromoteImg;

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetFeature() {
        return targetFeature;
    }

    public void setTargetFeature(String targetFeature) {
        this.targetFeature = targetFeature;
    }

    public BranchInfo getBranchInfo() {
        return branchInfo;
    }

    public void setBranchInfo(BranchInfo branchInfo) {
        this.branchInfo = branchInfo;
    }

    public String getSdkInterStyle() {
        return sdkInterStyle;
    }

    public void setSdkInterStyle(String sdkInterStyle) {
        this.sdkInterStyle = sdkInterStyle;
    }

    public String getSdkIntersPortraitImg() {
        return sdkIntersPortraitImg;
    }

    public void setSdkIntersPortraitImg(String sdkIntersPortraitImg) {
        this.sdkIntersPortraitImg = sdkIntersPortraitImg;
    }

    public String getSdkIntersLandscapeImg() {
        return sdkIntersLandscapeImg;
    }

    public void setSdkIntersLandscapeImg(String sdkIntersLandscapeImg) {
        this.sdkIntersLandscapeImg = sdkIntersLandscapeImg;
    }

    public String getSdkNativeStyle() {
        return sdkNativeStyle;
    }

    public void setSdkNativeStyle(String sdkNativeStyle) {
        this.sdkNativeStyle = sdkNativeStyle;
    }

    public String getSdkNativePromoteImg() {
        return sdkNativePromoteImg;
    }

    public void setSdkNativePromoteImg(String sdkNativePromoteImg) {
        this.sdkNativePromoteImg = sdkNativePromoteImg;
    }
}
