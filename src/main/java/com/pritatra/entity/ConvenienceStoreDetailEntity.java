/*
 * Parses a store-detail reply into one object holding the store's own fields and a list of its
 * products. parseFromJson reads the nested "returnObj" text as an object, takes the store fields
 * from the first "StoreInfo" entry, and then has a Product instance parse "ProductList" from that
 * same object. Product also carries Gson name mappings and an order variant of its parser, which
 * the order-detail parsing reuses to read per-product counts. Every JSON failure is printed and
 * swallowed, so results may be partly filled.
 */
package com.pritatra.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvenienceStoreDetailEntity implements Serializable {
    private String isPraised;
    private String pic;
    private String praiseNum;
    /**
     * Raw list of Product objects once parseFromJson has filled it. It is null when the product
     * step was never reached.
     */
    private List products;
    private String storeAddress;
    private String storeId;
    private String storeName;
    private String storeTel;

    /**
     * Each element of the outer "returnObj" array is passed as is to parseFromJson, which expects
     * that element to carry its own "returnObj" text. An element lacking that text gives an entity
     * whose fields are all null.
     */
    public static List parsEntitiesFromJson(JSONObject jsonObject) {
        List record = new ArrayList();
        try {
            JSONArray recordJson = new JSONArray(jsonObject.getString("returnObj"));
            for (int index = 0; index < recordJson.length(); index++) {
                JSONObject itemRecord = recordJson.getJSONObject(index);
                ConvenienceStoreDetailEntity storeDetail = parseFromJson(itemRecord);
                record.add(storeDetail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Reads three levels: the "returnObj" text is parsed as an object, "StoreInfo" holds the store
     * fields and "ProductList" holds the products. Any JSONException lands in the single catch, so
     * nothing after the failing step is set.
     */
    public static ConvenienceStoreDetailEntity parseFromJson(JSONObject itemRecord) {
        ConvenienceStoreDetailEntity storeDetail = new ConvenienceStoreDetailEntity();
        try {
            JSONObject productJSON = new JSONObject(itemRecord.getString("returnObj"));
            JSONArray storeInfo= productJSON.getJSONArray("StoreInfo");
            // Only the first StoreInfo entry is used. An empty array throws here, which leaves all
            // store fields and products null.
            JSONObject storeInfoJSON = storeInfo.getJSONObject(0);
            storeDetail.setStoreId(storeInfoJSON.getString("StoreId"));
            storeDetail.setStoreName(storeInfoJSON.getString("StoreName"));
            storeDetail.setStoreAddress(storeInfoJSON.getString("StoreAddress"));
            storeDetail.setPic(storeInfoJSON.getString("Pic"));
            storeDetail.setPraiseNum(storeInfoJSON.getString("PraiseNum"));
            storeDetail.setStoreTel(storeInfoJSON.getString("StoreTel"));
            storeDetail.setIsPraised(storeInfoJSON.getString("IsPraised"));

            // Product is a non-static inner class, so it needs an enclosing instance. A throwaway
            // outer object provides one, and its instance parse methods then build further
            // products.
            Product product = new ConvenienceStoreDetailEntity().new Product();
            // Runs only after all seven store keys were read, so one missing store key also leaves
            // products null. Products are read from the same parsed object as "StoreInfo".
            List productList = product.parsEntitiesFromJson(productJSON);
            storeDetail.setProducts(productList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return storeDetail;
    }

    public String getIsPraised() {
        return isPraised;
    }

    public String getPic() {
        return pic;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public List getProducts() {
        return products;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreTel() {
        return storeTel;
    }

    public void setIsPraised(String isPraised) {
        this.isPraised = isPraised;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setProducts(List products) {
        this.products = products;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreTel(String storeTel) {
        this.storeTel = storeTel;
    }

    /**
     * Product entries are built by hand through the parse methods below. The annotations only map
     * field names for Gson, for example "OrderNumber" to selectedNum.
     */
    public class Product implements Serializable {
        @SerializedName("Pic")
        private String pic;
        @Expose
        @SerializedName("ProductId")
        private String productId;
        @SerializedName("ProductName")
        private String productName;
        @SerializedName("ProductPrice")
        private String productPrice;
        @SerializedName("URL")
        private String url;
        @Expose
        @SerializedName("OrderNumber")
        private int selectedNum;
        /**
         * Neither parser sets this flag. It changes only through setSelected.
         */
        private boolean isSelected;

        /**
         * Starts every product unselected with a count of 0. Both parsers rely on this for the
         * fields they do not set.
         */
        public Product() {
            this.isSelected = false;
            this.selectedNum = 0;
        }

        public String getPic() {
            return pic;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public int getSelectedNum() {
            return selectedNum;
        }

        public String getUrl() {
            return url;
        }

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * Reads the "ProductList" text of the given object as an array and builds one Product per
         * element with parseFromJson. On failure it returns whatever was built so far, possibly an
         * empty list.
         */
        public List parsEntitiesFromJson(JSONObject jsonObject) {
            List record = new ArrayList();
            try {
                JSONArray recordJson = new JSONArray(jsonObject.getString("ProductList"));
                for (int index = 0; index < recordJson.length(); index++) {
                    JSONObject itemRecord = recordJson.getJSONObject(index);
                    Product product = parseFromJson(itemRecord);
                    record.add(product);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return record;
        }

        /**
         * Same loop as parsEntitiesFromJson, but each element goes through parseFromJsonForOrder,
         * so the counts come from "OrderNumber" and productId is not set.
         */
        public List parsEntitiesFromJsonForOrder(JSONObject jsonObject) {
            List record = new ArrayList();
            try {
                JSONArray recordJson = new JSONArray(jsonObject.getString("ProductList"));
                for (int index = 0; index < recordJson.length(); index++) {
                    JSONObject itemRecord = recordJson.getJSONObject(index);
                    Product product = parseFromJsonForOrder(itemRecord);
                    record.add(product);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return record;
        }

        /**
         * Sets id, name, price, picture and URL in that order, stopping at the first missing key.
         * selectedNum stays 0 and isSelected stays false.
         */
        public Product parseFromJson(JSONObject itemRecord) {
            Product product = new Product();
            try {
                product.setProductId(itemRecord.getString("ProductId"));
                product.setProductName(itemRecord.getString("ProductName"));
                product.setProductPrice(itemRecord.getString("ProductPrice"));
                product.setPic(itemRecord.getString("Pic"));
                product.setUrl(itemRecord.getString("URL"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return product;
        }

        /**
         * Order variant: it reads the count first and then the display fields, and it never sets
         * productId.
         */
        public Product parseFromJsonForOrder(JSONObject itemRecord) {
            Product product = new Product();
            try {

                // getString throws when "OrderNumber" is absent, and the catch then skips every
                // later field. For example, "3" becomes selectedNum 3, while "x" raises
                // NumberFormatException, leaving the count at 0 and the name, price, picture and
                // URL null.
                if (itemRecord.getString("OrderNumber") != null)
                    product.setSelectedNum(Integer.valueOf(itemRecord.getString("OrderNumber")));

                product.setProductName(itemRecord.getString("ProductName"));
                product.setProductPrice(itemRecord.getString("ProductPrice"));
                product.setPic(itemRecord.getString("Pic"));
                product.setUrl(itemRecord.getString("URL"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return product;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setSelectedNum(int selectedNum) {
            this.selectedNum = selectedNum;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
