// Stand-in for GooeyLibs' GooeyPage: a template shown under a title.
package ca.landonjw.gooeylibs2.api.page;

import ca.landonjw.gooeylibs2.api.template.types.ChestTemplate;

public record GooeyPage(ChestTemplate template, String title) {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private ChestTemplate template;
        private String title = "";

        public Builder template(ChestTemplate template) {
            this.template = template;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public GooeyPage build() {
            return new GooeyPage(template, title);
        }
    }
}
