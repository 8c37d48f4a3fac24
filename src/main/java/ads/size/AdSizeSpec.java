/*
 * Holds an ad size as a kind code plus width and height, read from a zzr object or set directly.
 */
package ads.size;

import com.google.android.gms.ads.internal.client.zzr;

public final class AdSizeSpec {

    public int kind;
    public int width;
    public int height;

    public AdSizeSpec() {
        kind = 0;
        width = 0;
        height = 0;
    }

    /**
     * Flags are tested in order zzd, zzi, zzh, giving kinds 3, 2 and 0 with zero size; otherwise
     * kind 1 gets height zzf and width zzc.
     */
    public static AdSizeSpec fromParcel(zzr ad) {
        if (ad.zzd) {
            return new AdSizeSpec(3, 0, 0);
        }
        if (ad.zzi) {
            return new AdSizeSpec(2, 0, 0);
        }
        if (ad.zzh) {
            return new AdSizeSpec(0, 0, 0);
        }
        return new AdSizeSpec(1, ad.zzf, ad.zzc);
    }

    public boolean isTypeThree() { return kind == 3; }

    // Note the argument order: the second argument is the height, the third the width.
    public AdSizeSpec(int type, int h, int w) {
        this.kind = type;
        this.height = h;
        this.width = w;
    }

    /**
     * Unlike the three-argument form, width comes second and height third.
     */
    public AdSizeSpec(int kind, int width, int height, boolean flag) {
        this.kind = kind;
        this.width = width;
        this.height = height;
    }

    /**
     * All three fields keep Java's default of zero.
     */
    public AdSizeSpec(int unused) {}
}
