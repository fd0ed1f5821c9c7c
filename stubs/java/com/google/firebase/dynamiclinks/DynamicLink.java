package com.google.firebase.dynamiclinks;

// Stand-in for Firebase Dynamic Links' DynamicLink and its builders. A link is built in the long
// form: <domainUriPrefix>?link=<url-encoded link>&apn=..&amv=..&ibi=..&isi=..&imv=..&utm_source=..
// &utm_medium=..&utm_campaign=..&pt=..&ct=..&st=..&sd=..&si=..; buildShortDynamicLink() answers
// with that same link, as no link-shortening service is reached.

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DynamicLink {

    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** Query parameters that one part of the link adds. */
    abstract static class Params {
        final Map<String, String> values = new LinkedHashMap<>();
    }

    public static final class Builder {
        private Uri link;
        private String domainUriPrefix;
        private final Map<String, String> values = new LinkedHashMap<>();

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        private Builder add(Params params) {
            values.putAll(params.values);
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters params) {
            return add(params);
        }

        public Builder setIosParameters(IosParameters params) {
            return add(params);
        }

        public Builder setGoogleAnalyticsParameters(GoogleAnalyticsParameters params) {
            return add(params);
        }

        public Builder setItunesConnectAnalyticsParameters(ItunesConnectAnalyticsParameters params) {
            return add(params);
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters params) {
            return add(params);
        }

        public DynamicLink buildDynamicLink() {
            if (link == null || domainUriPrefix == null) {
                throw new IllegalArgumentException("a link and a domain URI prefix are needed");
            }
            Uri.Builder b = Uri.parse(domainUriPrefix).buildUpon().appendQueryParameter("link", link.toString());
            for (Map.Entry<String, String> e : values.entrySet()) {
                if (e.getValue() != null) {
                    b.appendQueryParameter(e.getKey(), e.getValue());
                }
            }
            return new DynamicLink(b.build());
        }

        /**
         * The returned task is already complete when handed back. The real one completes only
         * after a request to the Dynamic Links service, and it can fail there.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            final DynamicLink built;
            try {
                built = buildDynamicLink();
            } catch (IllegalArgumentException e) {
                return Tasks.forException(e);
            }
            return Tasks.forResult((ShortDynamicLink) new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return built.getUri();
                }
            });
        }
    }

    public static final class AndroidParameters extends Params {
        public static final class Builder {
            private final AndroidParameters p = new AndroidParameters();

            public Builder(String packageName) {
                p.values.put("apn", packageName);
            }

            public Builder setMinimumVersion(int minimumVersion) {
                p.values.put("amv", String.valueOf(minimumVersion));
                return this;
            }

            public AndroidParameters build() {
                return p;
            }
        }
    }

    public static final class IosParameters extends Params {
        public static final class Builder {
            private final IosParameters p = new IosParameters();

            public Builder(String bundleId) {
                p.values.put("ibi", bundleId);
            }

            public Builder setAppStoreId(String appStoreId) {
                p.values.put("isi", appStoreId);
                return this;
            }

            public Builder setMinimumVersion(String minimumVersion) {
                p.values.put("imv", minimumVersion);
                return this;
            }

            public IosParameters build() {
                return p;
            }
        }
    }

    public static final class GoogleAnalyticsParameters extends Params {
        public static final class Builder {
            private final GoogleAnalyticsParameters p = new GoogleAnalyticsParameters();

            public Builder setSource(String source) {
                p.values.put("utm_source", source);
                return this;
            }

            public Builder setMedium(String medium) {
                p.values.put("utm_medium", medium);
                return this;
            }

            public Builder setCampaign(String campaign) {
                p.values.put("utm_campaign", campaign);
                return this;
            }

            public GoogleAnalyticsParameters build() {
                return p;
            }
        }
    }

    public static final class ItunesConnectAnalyticsParameters extends Params {
        public static final class Builder {
            private final ItunesConnectAnalyticsParameters p = new ItunesConnectAnalyticsParameters();

            public Builder setProviderToken(String providerToken) {
                p.values.put("pt", providerToken);
                return this;
            }

            public Builder setCampaignToken(String campaignToken) {
                p.values.put("ct", campaignToken);
                return this;
            }

            public ItunesConnectAnalyticsParameters build() {
                return p;
            }
        }
    }

    public static final class SocialMetaTagParameters extends Params {
        public static final class Builder {
            private final SocialMetaTagParameters p = new SocialMetaTagParameters();

            public Builder setTitle(String title) {
                p.values.put("st", title);
                return this;
            }

            public Builder setDescription(String description) {
                p.values.put("sd", description);
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                p.values.put("si", imageUrl == null ? null : imageUrl.toString());
                return this;
            }

            public SocialMetaTagParameters build() {
                return p;
            }
        }
    }
}
