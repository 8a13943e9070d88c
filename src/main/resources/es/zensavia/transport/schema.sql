CREATE TABLE IF NOT EXISTS entry (
    id INT AUTO_INCREMENT PRIMARY KEY,
    kind VARCHAR(64),
    name VARCHAR(255),
    field_a VARCHAR(255),
    field_b VARCHAR(255),
    field_c VARCHAR(255),
    field_d VARCHAR(255),
    state INT NOT NULL,
    filter BLOB,
    created TIMESTAMP
);
CREATE TABLE IF NOT EXISTS message (
    id INT AUTO_INCREMENT PRIMARY KEY,
    code INT NOT NULL,
    state INT NOT NULL,
    content BLOB,
    signature BLOB,
    created TIMESTAMP,
    note VARCHAR(255),
    product VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS signature (
    id INT AUTO_INCREMENT PRIMARY KEY,
    code INT NOT NULL,
    device VARCHAR(255),
    content BLOB,
    created TIMESTAMP
);
CREATE TABLE IF NOT EXISTS record (
    id VARCHAR(255) NOT NULL,
    record_key VARCHAR(64) NOT NULL,
    PRIMARY KEY (id, record_key)
);
CREATE TABLE IF NOT EXISTS event (
    id INT AUTO_INCREMENT PRIMARY KEY,
    created TIMESTAMP NOT NULL,
    note VARCHAR(1024)
);
CREATE TABLE IF NOT EXISTS active (
    id INT AUTO_INCREMENT PRIMARY KEY,
    filter BLOB NOT NULL,
    created TIMESTAMP NOT NULL
);
