/*
 * Holds the integer view-type codes the news adapters return from getItemViewType. The 22
 * constants take the distinct values 1 to 22, so no two row kinds share a code.
 */
package au.com.valtevio.today.vadapters.news;

public class ConstansViewType {
    /**
     * Returned by Ads5096Adapter for its ad row.
     */
    public final static int ViewType_5096              = 1;
    public final static int ViewType_5097              = 2;
    /**
     * Returned by AdsIndexAdapter for its banner row.
     */
    public final static int ViewType_ADS_INDEX         = 3;
    public final static int ViewType_COMMENTHEAD       = 4;
    public final static int ViewType_COMMENTITEM       = 5;
    public final static int ViewType_HOLDER            = 6;
    public final static int ViewType_NEWSBODY          = 7;
    public final static int ViewType_NEWSINFO          = 8;
    public final static int ViewType_NEWSTITLE         = 9;
    public final static int ViewType_NOCOMMENT         = 10;
    public final static int ViewType_OPENMORE          = 11;
    public final static int ViewType_PICNEWS           = 12;
    public final static int ViewType_RELEVANT          = 13;
    public final static int ViewType_SCLIST            = 14;
    public final static int ViewType_SHARE             = 15;
    public final static int ViewType_SOFT              = 16;
    public final static int ViewType_STLIST            = 17;
    public final static int ViewType_TEXTTITLE         = 18;
    public final static int ViewType_TOMORE            = 19;
    public final static int ViewType_TOCOMMENT         = 20;
    public final static int ViewType_TEXTTITLECOMEND   = 21;
    public final static int ViewType_COMMENTADS        = 22;
}
