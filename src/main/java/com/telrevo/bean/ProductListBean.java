package com.telrevo.bean;

import java.util.List;

public class ProductListBean {
    private String category;
    private List<Product> products;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public static class Product {
        private String productId;
        private String productName;
        private double price;
        private String description;
        private String icon;

        public Product(String productId, String productName, double price, String description, String icon) {
            this.productId = productId;
            this.productName = productName;
            this.price = price;
            this.description = description;
            this.icon = icon;
        }

        public String getProductName() {
            return productName;
        }

        public double getPrice() {
            return price;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }
    }
}
