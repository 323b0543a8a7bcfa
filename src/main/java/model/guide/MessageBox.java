package model.guide;

/** A guide message for Popups: title, content markup and the guide step it belongs to. */
public final class MessageBox {
    private String title;
    private String content;
    private short guideId;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    /**
     * guideId has no getter in this class; it is only stored.
     */
    public final void setGuideId(short guideId) {
        this.guideId = guideId;
    }
}
