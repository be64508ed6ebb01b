package form;

/**
 * The ajax request of a share page, rebuilt from its script (PanUtils.parseAjaxForm): where it
 * posts (url, with the page's origin), the page it is sent from (referer), its form body (data)
 * and the share password the form takes.
 */
public final class AjaxForm {
    public String url = "";
    public String referer = "";
    public String origin = "";
    public String data = "";
    public String password = "";
}
