CREATE TABLE users (
    id BIGINT PRIMARY KEY,
    name VARCHAR(64),
    age INT,
    app_id VARCHAR(64),
    creator VARCHAR(64),
    created TIMESTAMP,
    modifier VARCHAR(64),
    modified TIMESTAMP
);
